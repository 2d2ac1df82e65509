/*
 * Runs off the main thread to shrink one image file: it reads the image size first, decodes at a
 * reduced sample size, rotates the bitmap, saves it as a JPEG and tells the listener. getResult
 * can be read afterwards, and it stays 0 until run has finished successfully.
 */
package com.weldania.media2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Compresses one image file to a JPEG (rotated by its EXIF, longest side at most 1280 px) and
 * reports the result: onComplete(1, outPath) on success, onProgress(0) when it failed.
 */
public class ImageCompressionTask implements Runnable {
    private static final int MAX_SIDE = 1280;
    private final String inPath;
    private final String outPath;
    private final ImageCompressor.CompressionListener listener;
    private int result;

    public ImageCompressionTask(String inPath, String outPath, ImageCompressor.CompressionListener listener) {
        this.inPath = inPath;
        this.outPath = outPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The first decode only fills in the width and height, so no pixels are loaded before the
        // sample size is known.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inPath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // SampleSizeCalculator derives the reduction from those bounds and the 1280 limit;
        // decoding at that size keeps a large photo from being loaded at full resolution.
        options.inSampleSize = SampleSizeCalculator.computeSampleSize(bounds, MAX_SIDE, MAX_SIDE);
        Bitmap bitmap = BitmapFactory.decodeFile(inPath, options);
        // A missing or undecodable file leaves bitmap null, so the result is 0 and no file is
        // written.
        result = bitmap != null && ImageCompressor.saveBitmap(ImageCompressor.rotateBitmap(bitmap, inPath), outPath) ? 1 : 0;
        if (listener != null) {
            if (result == 1) {
                listener.onComplete(result, outPath);
            } else {
                // Failure is reported through onProgress(0) rather than onComplete, so listeners
                // must treat that call as the failure signal.
                listener.onProgress(0);
            }
        }
    }

    public int getResult() {
        return result;
    }
}
