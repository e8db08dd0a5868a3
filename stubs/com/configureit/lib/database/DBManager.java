// Stand-in for the app-builder's runtime: the app's database, copied from its assets, and the
// local APIs (SQL shipped as assets) run on it.
package com.configureit.lib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBManager {

    private static final String DB_NAME = "stylishtext.db";
    private static final Pattern PARAM = Pattern.compile(":(\\w+)");

    private final Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    /** Copies the asset stylishtext.db to the app's databases folder, replacing any copy there. */
    public void forceCopyDbFromAssets() {
        File file = context.getDatabasePath(DB_NAME);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("DBManager", "Database not copied", e);
        }
    }

    /**
     * Runs the local API apiName: the statement in asset local_api/apiName.sql, each :Name in it
     * bound to params' value for Name, in order of appearance. A SELECT gives its rows (column ->
     * text); any other statement is executed and gives none. Throws when it can't run.
     */
    public ArrayList<LinkedHashMap<String, Object>> runLocalApi(String apiName, Map<String, ?> params) throws IOException {
        String sql;
        try (InputStream in = context.getAssets().open("local_api/" + apiName + ".sql")) {
            sql = new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
        }
        if (sql.endsWith(";")) {
            sql = sql.substring(0, sql.length() - 1);
        }
        ArrayList<String> args = new ArrayList<>();
        Matcher matcher = PARAM.matcher(sql);
        while (matcher.find()) {
            Object value = params.get(matcher.group(1));
            args.add(value == null ? null : String.valueOf(value));
        }
        sql = matcher.replaceAll("?");

        ArrayList<LinkedHashMap<String, Object>> rows = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            if (sql.regionMatches(true, 0, "SELECT", 0, 6)) {
                try (Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]))) {
                    while (cursor.moveToNext()) {
                        LinkedHashMap<String, Object> row = new LinkedHashMap<>();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        rows.add(row);
                    }
                }
            } else {
                db.execSQL(sql, args.toArray());
            }
        } finally {
            db.close();
        }
        return rows;
    }
}
