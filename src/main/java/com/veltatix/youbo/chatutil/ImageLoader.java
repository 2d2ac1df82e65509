package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veltatix.youbo.R;
import com.bumptech.glide.load.n.i_2;

import d.b.a.e_2;
import d.b.a.j_2;

/**
 * Wraps the image-loading library and sets placeholder, error and fallback images for each kind of
 * image.
 */
public class ImageLoader {

    /**
     * Scales the image so that its longer side matches the given size.
     *
     * @param bitmap the source image
     * @param newW   max dimension of image
     * @return the scaled image
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newW) {
        // A zero height divides to Infinity or NaN; a square image (ratio 1) goes to the height
        // branch.
        float ratio = ((float) bitmap.getWidth()) / bitmap.getHeight();
        int newWidth, newheight;
        if (ratio > 1.0) {
            newWidth = newW;
            // Example: a 2000x1000 image with newW 500 becomes 500x250.
            newheight = (int) (newW / ratio);
        } else {
            // fixed image height
            newWidth = (int) (newW * ratio);
            newheight = newW;
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newheight, true);
    }

    public static Bitmap decodeBitmap(String imagePath) {

        return BitmapFactory.decodeFile(imagePath, createDecodeOptions());
    }

    private static BitmapFactory.Options createDecodeOptions() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        // The purgeable and input-shareable flags are ignored on newer Android releases.
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A fixed 32 KB scratch buffer for each decode.
        options.inTempStorage = new byte[32768];
        return options;
    }

    public static void loadImage(Context context, ImageView imageView) {

        // Loads no source, only the view, so this serves to clear the view.
        e_2.e(context).a(imageView);
    }

    public static void loadImageResource(
            Context context, Integer resourceId, ImageView imageView) {

        d.b.a.t.e_2 requestOptions =
                new d.b.a.t.e_2()
                        .c(R.drawable.ic_image_placeholder)
                        .a(R.drawable.ic_image_placeholder)
                        .b(R.drawable.ic_image_placeholder)
                        .a(i_2.a)
                        .a(j_2.HIGH);

        e_2.e(context)
                .a(resourceId)
                .a(0.1f)
                .a(requestOptions)
                .a(imageView);
    }

    public static void loadImageUrl(Context context, String strUrl, ImageView imageView) {

        d.b.a.t.e_2 requestOptions =
                new d.b.a.t.e_2()
                        .c(R.drawable.ic_image_placeholder)
                        .a(R.drawable.ic_image_placeholder)
                        .b(R.drawable.ic_image_placeholder)
                        .a(i_2.a)
                        .a(j_2.HIGH);

        e_2.e(context).a(strUrl).a(0.1f)
                .a(requestOptions)
                .a(imageView);
    }

    public static void loadImageWithPlaceholder(
            Context context, String strUrl, ImageView imageView, int drawableID) {
        d.b.a.t.e_2 requestOptions =
                new d.b.a.t.e_2()
                        .c(drawableID)
                        .a(drawableID)
                        .b(drawableID)
                        .a(i_2.a)
                        .a(j_2.HIGH);

        e_2.e(context)
                .a(strUrl)
                .a(0.1f)
                .a(requestOptions)
                .a(imageView);
    }

    public static void loadCachedImage(
            Context context, String strUrl, ImageView imageView) {

        d.b.a.t.e_2 requestOptions =
                new d.b.a.t.e_2()
                        .c(R.drawable.ic_image_placeholder)
                        .a(R.drawable.ic_image_placeholder)
                        .b(R.drawable.ic_image_placeholder)
                        .a(i_2.b)
                        .a(true)
                        .a(j_2.HIGH);

        e_2.e(context)
                .a(strUrl)
                .a(0.1f)
                .a(requestOptions)
                .a(imageView);
    }

    public static void loadSizedThumbnail(
            Context context, String strUrl, ImageView imageView) {

        d.b.a.t.e_2 requestOptions =
                new d.b.a.t.e_2()
                        .c(R.drawable.ic_image_placeholder)
                        .a(R.drawable.ic_image_placeholder)
                        .b(R.drawable.ic_image_placeholder)
                        .a(i_2.b)
                        .a(500, 500)
                        .a(true)
                        .a(j_2.HIGH);

        e_2.e(context)
                .a(strUrl)
                .a(0.1f)
                .a(requestOptions)
                .a(imageView);
    }

    public static void loadProfileImage(Context context, String imageUrl, ImageView imageView) {

        d.b.a.t.e_2 requestOptions =
                new d.b.a.t.e_2()
                        .b()
                        .c(R.drawable.profile_user)
                        .b(R.drawable.profile_user)
                        .a(R.drawable.profile_user)
                        .a(i_2.a);
        // An empty or null URL loads the default profile image directly rather than going through
        // the error path.
        if (TextUtils.isEmpty(imageUrl)) {
            e_2.e(context)
                    .a(Integer.valueOf(R.drawable.profile_user))
                    .a(requestOptions)
                    .a(imageView);
        } else {
            e_2.e(context)
                    .a(imageUrl)
                    .a(requestOptions)
                    .a(imageView);
        }
    }

    public static void loadProfileCached(Context context, String strUrl, ImageView imageView) {

        d.b.a.t.e_2 requestOptions =
                new d.b.a.t.e_2()
                        .c(R.drawable.profile_user)
                        .b(R.drawable.profile_user)
                        .a(R.drawable.profile_user)
                        .a(i_2.b)
                        .a(true)
                        .a(j_2.HIGH);

        e_2.e(context).a(strUrl).a(requestOptions).a(imageView);
    }

    public static void loadImageDrawable(Context context, String drawableUrl, ImageView imageView) {

        d.b.a.t.e_2 requestOptions =
                new d.b.a.t.e_2()
                        .b()
                        .c(context.getDrawable(R.drawable.ic_image_placeholder))
                        .b(context.getDrawable(R.drawable.ic_image_placeholder))
                        .a(context.getDrawable(R.drawable.ic_image_placeholder))
                        .a(i_2.a)
                        .a(j_2.HIGH);

        e_2.e(context).a(drawableUrl).a(requestOptions).a(imageView);
    }
}
