/*
 * Stand-in for a class that Android 16 added and Robolectric 4.18.1's ShadowWallpaperManager names
 * in its signatures. Android 15 (SDK 35), the host here, has no such class, so WallpaperManager
 * cannot load under Robolectric without it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Empty, unlike Android's class, which implements Parcelable.
 */
public final class WallpaperDescription {
}
