/*
 * Static helpers for bitmap scaling and decoding and for Glide loads into ImageViews. Each Glide
 * method builds RequestOptions with placeholder, error and fallback images, then loads a URL,
 * resource or drawable path into the view. The cached variants store to disk in all forms; the
 * NONE plus skipMemoryCache variants always fetch from the source. Most loads also request a 10%
 * size thumbnail that shows until the full image arrives.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veltatix.youbo.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

public class ImageLoader {

    /**
     * Scales the image so that its longer side matches the given size.
     *
     * @param bitmap the source image
     * @param newW   max dimension of image
     * @return the scaled image
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newW) {
        // Aspect ratio picks the longer side, e.g. 400x200 gives 2.0 and scales to 100x50 for newW
        // 100, while 200x400 gives 0.5 and scales to 50x100.
        float ratio = ((float) bitmap.getWidth()) / bitmap.getHeight();
        int newWidth, newheight;
        if (ratio > 1.0) {
            newWidth = newW;
            newheight = (int) (newW / ratio);
        } else {
            // fixed image height
            newWidth = (int) (newW * ratio);
            newheight = newW;
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newheight, true);
    }

    public static Bitmap decodeBitmap(String imagePath) {

        // Returns null when the file cannot be decoded, as BitmapFactory does.
        return BitmapFactory.decodeFile(imagePath, createDecodeOptions());
    }

    private static BitmapFactory.Options createDecodeOptions() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps full colour with alpha at 4 bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 32 KB scratch buffer is allocated for each decode call.
        options.inTempStorage = new byte[32768];
        return options;
    }

    public static void loadImage(Context context, ImageView imageView) {

        // Cancels any pending Glide load for the view and clears it; nothing new is loaded.
        Glide.with(context).clear(imageView);
    }

    public static void loadImageResource(
            Context context, Integer resourceId, ImageView imageView) {

        com.bumptech.glide.request.RequestOptions requestOptions =
                new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.ic_image_placeholder)
                        .error(R.drawable.ic_image_placeholder)
                        .fallback(R.drawable.ic_image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);

        Glide.with(context)
                .load(resourceId)
                .thumbnail(0.1f)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadImageUrl(Context context, String strUrl, ImageView imageView) {

        com.bumptech.glide.request.RequestOptions requestOptions =
                new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.ic_image_placeholder)
                        .error(R.drawable.ic_image_placeholder)
                        .fallback(R.drawable.ic_image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);

        Glide.with(context).load(strUrl).thumbnail(0.1f)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Same as loadImageUrl but the caller's drawable is used for placeholder, error and fallback.
     */
    public static void loadImageWithPlaceholder(
            Context context, String strUrl, ImageView imageView, int drawableID) {
        com.bumptech.glide.request.RequestOptions requestOptions =
                new com.bumptech.glide.request.RequestOptions()
                        .placeholder(drawableID)
                        .error(drawableID)
                        .fallback(drawableID)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);

        Glide.with(context)
                .load(strUrl)
                .thumbnail(0.1f)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadCachedImage(
            Context context, String strUrl, ImageView imageView) {

        com.bumptech.glide.request.RequestOptions requestOptions =
                new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.ic_image_placeholder)
                        .error(R.drawable.ic_image_placeholder)
                        .fallback(R.drawable.ic_image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH);

        Glide.with(context)
                .load(strUrl)
                .thumbnail(0.1f)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadSizedThumbnail(
            Context context, String strUrl, ImageView imageView) {

        com.bumptech.glide.request.RequestOptions requestOptions =
                new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.ic_image_placeholder)
                        .error(R.drawable.ic_image_placeholder)
                        .fallback(R.drawable.ic_image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(500, 500)
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH);

        Glide.with(context)
                .load(strUrl)
                .thumbnail(0.1f)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadProfileImage(Context context, String imageUrl, ImageView imageView) {

        com.bumptech.glide.request.RequestOptions requestOptions =
                new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.profile_user)
                        .fallback(R.drawable.profile_user)
                        .error(R.drawable.profile_user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A null or empty URL loads the default avatar drawable directly instead of going through
        // fallback.
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.profile_user))
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    public static void loadProfileCached(Context context, String strUrl, ImageView imageView) {

        com.bumptech.glide.request.RequestOptions requestOptions =
                new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.profile_user)
                        .fallback(R.drawable.profile_user)
                        .error(R.drawable.profile_user)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH);

        // Uncached like loadCachedImage but with the avatar image and no thumbnail.
        Glide.with(context).load(strUrl).apply(requestOptions).into(imageView);
    }

    public static void loadImageDrawable(Context context, String drawableUrl, ImageView imageView) {

        com.bumptech.glide.request.RequestOptions requestOptions =
                new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .placeholder(context.getDrawable(R.drawable.ic_image_placeholder))
                        .fallback(context.getDrawable(R.drawable.ic_image_placeholder))
                        .error(context.getDrawable(R.drawable.ic_image_placeholder))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);

        Glide.with(context).load(drawableUrl).apply(requestOptions).into(imageView);
    }
}
