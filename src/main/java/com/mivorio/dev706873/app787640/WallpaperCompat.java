/*
 * Each check builds an intent and asks the package manager, through the application singleton,
 * whether any activity resolves it. The remaining methods are aliases that forward to those checks
 * or to starting the picker.
 */
package com.mivorio.dev706873.app787640;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the device which ways of setting a wallpaper it offers.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /**
     * Whether an app on the device takes ACTION_ATTACH_DATA for an image.
     */
    public static boolean canAttachData() {
        return handles(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean prefersChooser() {
        return canAttachData();
    }

    /**
     * Whether an activity handles ACTION_SET_WALLPAPER.
     */
    public static boolean hasWallpaperPicker() {
        return handles(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static boolean hasFallback() {
        return hasWallpaperPicker();
    }

    public static void openWallpaperPicker(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing handles the intent, so
        // callers check hasWallpaperPicker first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void startFallback(Activity activity) {
        openWallpaperPicker(activity);
    }

    private static boolean handles(Intent intent) {
        // Needs MivorioApplication to exist already, since getInstance returns null before then.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
