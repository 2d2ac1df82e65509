/*
 * Stand-in for CropImageView of com.theartofdev.edmodo:android-image-cropper 2.8.0 (see
 * CropImage): shows the image to crop and cuts from it the largest centred area of the asked
 * aspect ratio (the whole image when the ratio is not fixed). No crop window to drag.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private Bitmap bitmap;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * Unlike the library, which also turns the fixed aspect ratio on when a ratio is set, this
     * stub only stores the two values, so getCroppedImage ignores them until
     * setFixedAspectRatio(true) is called. The library also rejects values of zero or less with
     * IllegalArgumentException, but this stub stores them unchecked.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || !fixAspectRatio) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Full width if the image is taller than the ratio, else full height.
        if ((long) width * aspectRatioY <= (long) height * aspectRatioX) {
            height = (int) ((long) width * aspectRatioY / aspectRatioX);
        } else {
            width = (int) ((long) height * aspectRatioX / aspectRatioY);
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /** The file Uri of the cropped image. */
        public Uri getUri() {
            return uri;
        }
    }
}
