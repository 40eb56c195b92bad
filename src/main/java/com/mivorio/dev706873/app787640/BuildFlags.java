/*
 * Compile-time build switches and a share helper; isWallpaperRestricted follows isLiteBuild, which
 * is the constant false here, so wallpaper features stay enabled.
 */
package com.mivorio.dev706873.app787640;

import android.content.Context;
import android.content.Intent;

/**
 * What this build holds. The lite build leaves out setting wallpapers; this build is the full one.
 */
public final class BuildFlags {

    private static final boolean LITE_BUILD = false;

    private BuildFlags() {
    }

    public static boolean isLiteBuild() {
        return LITE_BUILD;
    }

    public static boolean isWallpaperRestricted() {
        return isLiteBuild();
    }

    /**
     * A chooser for sending the app's name and its store page as text.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The format string receives two arguments, the app name and then the package name; the
        // dashboard test checks that the text ends with the package's store-page id.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
