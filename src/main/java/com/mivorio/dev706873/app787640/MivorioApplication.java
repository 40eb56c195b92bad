/*
 * Keeps the last constructed instance in a static field; getInstance returns null until the
 * platform has built the application object.
 */
package com.mivorio.dev706873.app787640;

import android.app.Application;

/**
 * The application object. FileAssetProvider and WallpaperCompat reach the running instance through
 * getInstance().
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public MivorioApplication() {
        instance = this;
    }

    public static MivorioApplication getInstance() {
        return instance;
    }
}
