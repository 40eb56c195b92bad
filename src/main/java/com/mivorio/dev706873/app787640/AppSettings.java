/*
 * Stores one boolean in a private preferences file and maps it to one of two theme styles.
 * Activities call getThemeId before inflating anything, and handleOptionsItem flips the flag and
 * recreates the activity so that getThemeId is read again.
 */
package com.mivorio.dev706873.app787640;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

/**
 * The user's settings, kept in SharedPreferences. The one setting is the theme: the app theme or
 * its dark variant, switched from the dashboard's options menu.
 */
public final class AppSettings {

    private static final String PREFERENCES = "settings";
    private static final String KEY_DARK_THEME = "dark_theme";

    private AppSettings() {
    }

    public static int getThemeId(Context context) {
        return isDarkTheme(context) ? R.style.AppTheme_Dark : R.style.AppTheme;
    }

    /**
     * Handles the theme item: switches the theme, saves it and recreates the screen so that it
     * shows. Returns false for any other item.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() != R.id.theme) {
            return false;
        }
        // commit writes synchronously before recreate(), so the new activity's getThemeId already
        // sees the flipped value.
        preferences(activity).edit().putBoolean(KEY_DARK_THEME, !isDarkTheme(activity)).commit();
        activity.recreate();
        return true;
    }

    private static boolean isDarkTheme(Context context) {
        // Defaults to false, so a fresh install gets the light AppTheme.
        return preferences(context).getBoolean(KEY_DARK_THEME, false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
