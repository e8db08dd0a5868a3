// Android build step run by the pom (java build/AndroidBuild.java <basedir> <framework-res.apk>
// <android-all.jar> <android-all version>): jetifies support-library AARs, unpacks every AAR's classes
// onto the class path (test-only AARs into test-classes), links the app's and the libraries' resources
// with aapt2 into target/resources.ap_ and the R classes, and writes Robolectric's test configuration.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidBuild {
    static Path base, target;

    /**
     * Args follow the header: base directory, framework-res.apk, android-all jar, its version.
     * Unpacking must come before link, which reads the exploded folders that unpack returns.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = base.resolve("target");
        Path exploded = target.resolve("exploded");
        Files.createDirectories(exploded);

        List<Path> mainAars = list(target.resolve("aars/main"));
        Set<String> mainNames = new HashSet<>();
        for (Path p : mainAars) mainNames.add(p.getFileName().toString());
        // A test AAR with the same file name as a main AAR is dropped, so that library is not
        // unpacked into both class folders.
        List<Path> testAars = new ArrayList<>();
        for (Path p : list(target.resolve("aars/test"))) {
            if (!mainNames.contains(p.getFileName().toString())) testAars.add(p);
        }

        List<Path> libs = new ArrayList<>();
        // libs keeps the sorted order from list, which is the order the libraries' resources reach
        // aapt2.
        for (Path aar : mainAars) libs.add(unpack(jetify(aar), exploded, target.resolve("classes")));
        // Test AARs are neither jetified nor linked: only their classes reach test-classes.
        for (Path aar : testAars) unpack(aar, exploded, target.resolve("test-classes"));

        link(libs, args[1]);

        // Placed under test-classes so it is on the test class path, pointing the tests at the
        // resources.ap_ that link wrote.
        Path testConfig = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(testConfig.getParent());
        Properties config = new Properties();
        config.setProperty("android_resource_apk", target.resolve("resources.ap_").toString());
        try (OutputStream out = Files.newOutputStream(testConfig)) { config.store(out, null); }
        Properties deps = new Properties();
        // Points the android-all coordinate for the version in args[3] at the local jar in
        // args[2].
        deps.setProperty("org.robolectric:android-all:" + args[3], args[2]);
        try (OutputStream out = Files.newOutputStream(target.resolve("test-classes/robolectric-deps.properties"))) {
            deps.store(out, null);
        }
    }

    /**
     * A missing directory gives an empty list, and sorting keeps the order the same between runs.
     */
    static List<Path> list(Path dir) throws IOException {
        List<Path> result = new ArrayList<>();
        if (!Files.isDirectory(dir)) return result;
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.aar")) {
            for (Path p : stream) result.add(p);
        }
        Collections.sort(result);
        return result;
    }

    /** AARs built on the old support library (and on no androidx class) are rewritten to androidx. */
    static Path jetify(Path aar) throws Exception {
        // An AAR without classes.jar is returned unchanged.
        byte[] classes = entry(aar, "classes.jar");
        if (classes == null) return aar;
        boolean support = false, androidx = false;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(classes))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // ISO-8859-1 maps each byte to one char, so package paths inside class files can
                // be matched by substring.
                String text = new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1);
                support |= text.contains("android/support/");
                androidx |= text.contains("androidx/");
            }
        }
        // Rewrites only when some entry mentions android/support/ and no entry mentions androidx/.
        if (!support || androidx) return aar;
        // Keeping the file name makes unpack derive the same folder and marker name as it would
        // for the original.
        Path out = target.resolve("aars/jetified").resolve(aar.getFileName());
        Files.createDirectories(out.getParent());
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), true, false);
        return out;
    }

    static byte[] entry(Path zipFile, String name) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            ZipEntry e = zip.getEntry(name);
            return e == null ? null : zip.getInputStream(e).readAllBytes();
        }
    }

    /** Explodes the AAR and copies its classes.jar and libs/*.jar into the classes folder. */
    static Path unpack(Path aar, Path exploded, Path classesDir) throws IOException {
        // For example, core-1.0.0.aar gives core-1.0.0, which names both the exploded folder and
        // the marker.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = exploded.resolve(name);
        Path marker = classesDir.resolve("META-INF/aars/" + name);
        // The marker is written last, so an interrupted run unpacks again, while a finished unpack
        // is reused as long as its folder survives.
        if (Files.exists(marker) && Files.isDirectory(dir)) return dir;
        // Removes leftovers of an earlier partial extract, including a stale res.flata.
        deleteTree(dir);
        extract(Files.newInputStream(aar), dir, n -> true);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libsDir = dir.resolve("libs");
        if (Files.isDirectory(libsDir)) {
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(libsDir, "*.jar")) {
                for (Path p : stream) jars.add(p);
            }
        }
        for (Path jar : jars) {
            // META-INF is skipped so the jars do not overwrite each other's files there; a class
            // with the same name in two jars is overwritten by the later jar.
            extract(Files.newInputStream(jar), classesDir, n -> !n.startsWith("META-INF/"));
        }
        Files.createDirectories(marker.getParent());
        Files.writeString(marker, aar.toString());
        return dir;
    }

    interface Filter { boolean accept(String name); }

    static void extract(InputStream in, Path dir, Filter filter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path out = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dir, such as ../x, is skipped.
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                // Copies only the current entry, because the zip stream reports the end of data at
                // the entry boundary.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var walk = Files.walk(dir)) {
            // Reverse order deletes children before their parent directory; failed deletes are
            // ignored.
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** Compiles each resource folder with aapt2, links them (libraries as overlays, the app last) and
     * writes every library's R class from its own R.txt with the values the link gave. */
    static void link(List<Path> libs, String frameworkRes) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        // Cleared so that R classes of libraries no longer present do not remain.
        deleteTree(gen);
        Files.createDirectories(gen);
        // R.txt receives the final ids of every linked resource, and the library R classes below
        // copy their values from it.
        List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "-o", target.resolve("resources.ap_").toString(),
                "-I", frameworkRes, "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--java", gen.toString(), "--output-text-symbols", target.resolve("R.txt").toString(),
                "--auto-add-overlay", "--no-version-vectors"));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        }
        for (Path lib : libs) {
            Path res = lib.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path flat = lib.resolve("res.flata");
            // res.flata lives in the exploded folder and is reused until unpack recreates that
            // folder.
            if (!Files.exists(flat)) run(List.of("aapt2", "compile", "--dir", res.toString(), "-o", flat.toString()));
            cmd.addAll(List.of("-R", flat.toString()));
        }
        Path appFlat = target.resolve("app-res.flata");
        // The app's resources are compiled on every run and added last, so they override library
        // resources with the same name.
        run(List.of("aapt2", "compile", "--dir", base.resolve("src/main/res").toString(), "-o", appFlat.toString()));
        cmd.addAll(List.of("-R", appFlat.toString()));
        run(cmd);

        Map<String, String> values = new HashMap<>();
        // The key is class plus name: the line int string app_name 0x7f0f001b is stored under
        // string app_name.
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] parts = line.split(" ", 4);
            values.put(parts[1] + " " + parts[2], line);
        }
        String appPackage = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
        Map<String, Map<String, Set<String>>> packages = new TreeMap<>();
        for (Path lib : libs) {
            Path rTxt = lib.resolve("R.txt");
            Path manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(manifest)) continue;
            String pkg = manifestPackage(manifest);
            // Skips libraries without a package and libraries in the app's package, whose R aapt2
            // writes through --java.
            if (pkg == null || pkg.equals(appPackage)) continue;
            // Libraries that share a package merge into one R; the tree collections sort
            // everything and drop duplicate lines.
            Map<String, Set<String>> types = packages.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                // Only names come from the library: int string abc_x 0x0 becomes the linked line
                // for string abc_x, and names absent from the link are left out.
                String linked = values.get(parts[1] + " " + parts[2]);
                if (linked != null) types.computeIfAbsent(parts[1], k -> new TreeSet<>()).add(linked);
            }
        }
        for (Map.Entry<String, Map<String, Set<String>>> pkg : packages.entrySet()) {
            StringBuilder java = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> type : pkg.getValue().entrySet()) {
                java.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String line : type.getValue()) {
                    String[] parts = line.split(" ", 4);
                    // For example, public static final int abc_x = 0x7f0f0002; a styleable value
                    // already carries its braces, which gives an int[] initializer.
                    java.append("    public static final ").append(parts[0]).append(' ').append(parts[2])
                            .append(" = ").append(parts[3]).append(";\n");
                }
                java.append("  }\n");
            }
            java.append("}\n");
            Path file = gen.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package attribute anywhere in the text, or null when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void run(List<String> cmd) throws Exception {
        // aapt2's output goes to the build console, and a non-zero exit aborts the build with the
        // full command in the message.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
