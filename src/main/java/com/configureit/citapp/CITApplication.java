/*
 * Returns a newly built default WorkManager configuration on each request, with no executor,
 * worker factory or logging level customised.
 */
package com.configureit.citapp;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * The app's Application: gives WorkManager its configuration where its initializer from the
 * library manifest does not run, so the daily reminder can be scheduled.
 */
public class CITApplication extends Application implements Configuration.Provider {

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
