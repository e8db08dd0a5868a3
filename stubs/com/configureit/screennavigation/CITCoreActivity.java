// Stand-in for the app-builder's runtime: the activity that shows one screen at a time over a
// stack of screens, and keeps the session values.
package com.configureit.screennavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.configureit.lib.database.DBManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Each screen of the stack sits in a frame of its own (an id from View.generateViewId) inside the
 * activity's root, and only the top one shows and is resumed; the ones below are kept started.
 * The first screen shown is never kept below another one. Screens are not restored when the
 * activity is recreated: it starts again from its first screen, with the session values kept.
 */
public class CITCoreActivity extends AppCompatActivity {

    private final ArrayList<Fragment> screens = new ArrayList<>();
    private Fragment firstScreen;
    private FrameLayout root;

    static SharedPreferences session(Context context) {
        return context.getSharedPreferences("cit_session", Context.MODE_PRIVATE);
    }

    public static void saveSessionValue(Context context, String key, String value, boolean unused) {
        session(context).edit().putString(key, value).apply();
    }

    /** The saved value, or null when unset. */
    public static String getSessionValue(Context context, String key) {
        return session(context).getString(key, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        root = new FrameLayout(this);
        setContentView(root);
        String language = getSessionValue(this, "language");
        if (language != null) {
            changeLanguage(language);
        }
    }

    /**
     * The screen for a layout name: the class named by the name in CamelCase in the app's package
     * ("status_category" -> StatusCategory), or a plain CITCoreFragment showing that layout.
     */
    public CITCoreFragment getFragmentFromLayout(String layoutName) {
        StringBuilder className = new StringBuilder(getPackageName()).append('.');
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        CITCoreFragment screen;
        try {
            screen = (CITCoreFragment) Class.forName(className.toString()).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            screen = new CITCoreFragment();
        }
        Bundle arguments = new Bundle();
        arguments.putString(CITCoreFragment.LAYOUT, layoutName);
        screen.setArguments(arguments);
        return screen;
    }

    public DBManager getDbManager() {
        return new DBManager(this);
    }

    /** Applies a language code ("EN", "FR") as the app's locale. */
    public void changeLanguage(String code) {
        Locale locale = new Locale(code.toLowerCase(Locale.ROOT));
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{getResources(), getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /** The screen on top, or null. */
    public Fragment getCurrentScreen() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /**
     * Shows screen on top of the stack under name. With replace, it takes the place of the top
     * screen, or, when a screen of that name is in the stack, of it and all screens above it.
     * The side panel (cit_side_panel) is a panel beside the centre screens: a replace while it is
     * on top (its own screen redirecting) keeps it, under the new screen, in place of the centre
     * screen below it and of any earlier side panel.
     */
    public void showScreen(String name, Fragment screen, boolean replace) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment panel = replace && getCurrentScreen() != null && "cit_side_panel".equals(getCurrentScreen().getTag())
                ? screens.remove(screens.size() - 1) : null;
        int from = screens.size();
        if (replace || getCurrentScreen() == firstScreen) {
            from = Math.max(0, screens.size() - 1);
        }
        for (int i = 0; replace && i < screens.size(); i++) {
            String tag = screens.get(i).getTag();
            if (name.equals(tag) || (panel != null && "cit_side_panel".equals(tag))) {
                from = i;
                break;
            }
        }
        removeScreens(from, transaction);
        if (panel != null) {
            screens.add(panel);
        }
        if (getCurrentScreen() != null) {
            transaction.setMaxLifecycle(getCurrentScreen(), Lifecycle.State.STARTED);
            root.findViewById(getCurrentScreen().getId()).setVisibility(View.GONE);
        }
        FrameLayout frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        root.addView(frame);
        transaction.add(frame.getId(), screen, name).commitAllowingStateLoss();
        screens.add(screen);
        if (firstScreen == null) {
            firstScreen = screen;
        }
    }

    /** Leaves screen and those above it; with none left, the activity finishes. */
    public void closeScreen(Fragment screen) {
        int index = screens.indexOf(screen);
        if (index < 0) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        removeScreens(index, transaction);
        if (getCurrentScreen() == null) {
            transaction.commitAllowingStateLoss();
            finish();
            return;
        }
        transaction.setMaxLifecycle(getCurrentScreen(), Lifecycle.State.RESUMED).commitAllowingStateLoss();
        root.findViewById(getCurrentScreen().getId()).setVisibility(View.VISIBLE);
    }

    private void removeScreens(int from, FragmentTransaction transaction) {
        while (screens.size() > from) {
            Fragment screen = screens.remove(screens.size() - 1);
            transaction.remove(screen);
            root.removeView(root.findViewById(screen.getId()));
        }
    }

    /** The back key goes to the top screen first; when it doesn't take it, the top screen is left. */
    @Override
    public void onBackPressed() {
        Fragment top = getCurrentScreen();
        if (top instanceof CITCoreFragment && ((CITCoreFragment) top).onDeviceBack()) {
            return;
        }
        if (top == null) {
            finish();
        } else {
            closeScreen(top);
        }
    }
}
