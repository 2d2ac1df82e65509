/*
 * Compresses an image file through a compression task run on the calling thread, and provides
 * helpers that save a bitmap as JPEG and turn it upright from its EXIF orientation tag. The JPEG
 * quality is one static value shared by every caller and read by saveBitmap at write time.
 */
package com.weldania.media2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {


    public interface CompressionListener {
        void onComplete(int taskIdentifier, String outPath);

        void onProgress(int progress);
    }

    /**
     * Volatile, so a value set by setJpegQuality on one thread is seen by saveBitmap on another;
     * it starts at 95.
     */
    private static volatile int jpegQuality = 95;

    public static int compressFile(String inPath, String outPath, CompressionListener listener) {
        // run() is called directly rather than on a new thread, so the whole compression finishes
        // before getResult is read.
        final ImageCompressionTask task = new ImageCompressionTask(inPath, outPath, listener);
        task.run();
        return task.getResult();
    }

    public static void setJpegQuality(int quality) {
        jpegQuality = quality;
    }

    protected static boolean saveBitmap(Bitmap bitmap, String bitmapFile) {

        FileOutputStream out = null;
        boolean result = false;
        try {
            out = new FileOutputStream(bitmapFile);
            // Returns false if the output file cannot be opened or the bitmap fails to compress;
            // the stream is closed in either case.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    AppLog.logException(e);
                }
            }
        }
        return result;
    }

    protected static Bitmap rotateBitmap(Bitmap bitmap, String bitmapFile) {
        try {
            ExifInterface exif = new ExifInterface(bitmapFile);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            // EXIF orientation 6 turns 90 degrees, 3 turns 180 and 8 turns 270; any other value,
            // including the default 0 when the tag is absent, leaves the matrix as identity.
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            // If the EXIF data cannot be read, the input bitmap is returned unrotated.
            AppLog.logException(e);
        }
        return bitmap;
    }
}
