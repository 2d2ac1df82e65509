/*
 * Loads an image file as a bitmap that fits within given screen bounds, corrects its rotation from
 * the EXIF orientation tag, and can write the result as a PNG. decodeScaledBitmap first reads only
 * the image bounds and derives a target size that keeps the aspect ratio. It then asks
 * SampleSizeCalculator for a subsampling factor, decodes the file, and redraws the decoded image
 * onto a new bitmap of exactly the target size. rotateByExif and the optional save run after that.
 * Out-of-memory errors during decoding or allocation are logged rather than thrown, and a failed
 * allocation of the target bitmap yields null.
 */
package com.weldania.media2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {


    /**
     * Values 6, 3 and 8 are the standard EXIF codes for a 90, 180 and 270 degree clockwise turn.
     * Any other value, including the default 0 when the tag is missing, leaves the matrix as
     * identity. If the EXIF data cannot be read, the input bitmap is returned unchanged.
     */
    private static Bitmap rotateByExif( Bitmap bitmap, String filePath){
        Bitmap correctioned = null;

        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
            }
            else if (orientation == 3) {
                matrix.postRotate(180);
            }
            else if (orientation == 8) {
                matrix.postRotate(270);
            }
            correctioned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap

        }
        catch (IOException e) {
            AppLog.logException(e);
            return bitmap;
        }

        return correctioned;
    }

    public static Bitmap decodeScaledBitmap(String imagePath, float screenHeight, float screenWidth, String savePath, boolean saveCopy) {

        Bitmap bitmap = null;
        Bitmap originalImage = null;


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight, so the full image is never loaded just to measure it.
        BitmapFactory.decodeFile(imagePath, options);


        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;



        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxRatio = screenWidth / screenHeight;

        // Example: a 4000x3000 image on a 1080x1920 screen has a ratio of 1.33, above 0.56, so the
        // width is scaled to 1080 and the height becomes 810.
        if (actualHeight > screenHeight || actualWidth > screenWidth) {
            // A ratio below the screen's means the image is relatively taller, so height is the
            // limiting side and width shrinks by the same factor. Equal ratios take the screen
            // size directly, and images already within both bounds keep their size.
            if (imgRatio < maxRatio) {
                float scale = screenHeight / actualHeight;
                actualWidth = (int) (scale * actualWidth);
                actualHeight = (int) screenHeight;
            } else {
                if (imgRatio > maxRatio) {
                    float scale = screenWidth / actualWidth;
                    actualHeight = (int) (scale * actualHeight);
                    actualWidth = (int) screenWidth;
                } else {
                    actualHeight = (int) screenHeight;
                    actualWidth = (int) screenWidth;
                }
            }


        }

        // The sample size only shrinks the decode by an integer factor to save memory; the exact
        // target size is reached by the redraw below. For example, a factor of 4 turns a 4000x3000
        // file into 1000x750 before it is scaled to 1080x810.
        options.inSampleSize = SampleSizeCalculator.computeSampleSize(options, actualWidth, actualHeight);


        options.inJustDecodeBounds = false;
        options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];


        try {
            originalImage = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError exception) {
            AppLog.logException(exception);
        }
        try {
            bitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            AppLog.logException(exception);
        }

        // After the full decode, outWidth and outHeight hold the decoded, subsampled size, so
        // these ratios stretch it to the target, e.g. 1080 / 1000 = 1.08 horizontally.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre, and drawing the decoded image centred on the same point, makes
        // it fill the target bitmap exactly once scaled.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        if (bitmap!= null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.setMatrix(scaleMatrix);
            if (originalImage != null) {
                canvas.drawBitmap(originalImage, middleX - originalImage.getWidth() / 2, middleY - originalImage.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        }

        // Rotation is applied to the final sized bitmap, so for a 90 or 270 degree tag the
        // returned width and height are swapped relative to actualWidth and actualHeight.
        if (bitmap != null) {
        bitmap =  rotateByExif(bitmap, imagePath);
        }

        // The saved copy is the rotated bitmap. Write errors are logged inside saveBitmapAsPng and
        // do not change the return value.
        if (saveCopy && bitmap != null) {
            saveBitmapAsPng(bitmap, savePath);
        }

        return bitmap;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The stream is closed in finally
     * even when compress throws.
     */
    private  static void saveBitmapAsPng(Bitmap bitmap, String savePath){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                    AppLog.logException(e);
                }
            }
        }
    }
}
