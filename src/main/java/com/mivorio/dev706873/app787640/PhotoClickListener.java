/*
 * One callback, given the position of the tapped photo in the grid.
 */
package com.mivorio.dev706873.app787640;

/**
 * Told when a photo of the grid is tapped.
 */
public interface PhotoClickListener {
    void openPhotoDetail(int position);
}
