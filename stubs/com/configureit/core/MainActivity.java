// Stand-in for the app-builder's runtime: the launcher, which brings up the app's CITScreen.
package com.configureit.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

    /** Starts the app's screen activity with this intent's extras (e.g. a notification's) and leaves. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent().setClassName(this, "com.configureit.citapp.CITScreen").putExtras(getIntent()));
        finish();
    }
}
