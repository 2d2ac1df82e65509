/*
 * Chooses the integer subsampling factor for BitmapFactory, so a decoded image lands near the
 * requested size without using much more memory than it needs.
 */
package com.weldania.media2;

import android.graphics.BitmapFactory;

public class SampleSizeCalculator {

    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);


            // Taking the smaller of the rounded ratios reduces less on the side that needs the
            // least shrinking. For example, a 4000x3000 image requested at 1080x810 gives ratios 4
            // and 4, so the factor is 4.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        float totalPixels = (float) width * height;

        // keep increasing the sample size until the pixel count is at most twice the requested area
        final float totalReqPixelsCap = (float) reqWidth * reqHeight * 2;

        // Continuing that example, 12,000,000 / 16 = 750,000 pixels is under the cap of 1080 * 810
        // * 2 = 1,749,600, so 4 stands. Each step up by one divides the pixel count by the new
        // factor squared.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
            inSampleSize++;

        return inSampleSize;
    }

}
