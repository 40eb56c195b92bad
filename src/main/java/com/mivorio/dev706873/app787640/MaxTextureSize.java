/*
 * Mutable static limits that ImageLoadTask reads on a background thread; a side left at 0 disables
 * that check.
 */
package com.mivorio.dev706873.app787640;

/**
 * The device's largest bitmap size, recorded by MaxTextureSizeLinearLayout; 0 until it is known.
 */
public final class MaxTextureSize {
    public static int width;
    public static int height;

    private MaxTextureSize() {
    }
}
