/*
 * Computes the side of the square preview thumbnail from the bitmap and a minimum size.
 */
package com.weldania.media2;

import android.graphics.Bitmap;

/**
 * Side of the square preview thumbnail: the shorter bitmap side, capped at 100 px, at least
 * requiredSize.
 */
public class ThumbnailSizer {
    public int computeThumbnailSize(Bitmap bitmap, int requiredSize) {
        int shorter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // 640x480 with requiredSize 50 gives 100; 60x80 with requiredSize 72 gives 72, because the
        // minimum wins over the cap.
        return Math.max(requiredSize, Math.min(100, shorter));
    }
}
