/*
 * Shows images on ImageView widgets from a web URL, a local file or Base64 text, and produces a
 * recompressed, EXIF-rotated bitmap from a content Uri. loadImage chooses the source: http URLs
 * and existing files go through MediaFileUtils, and the Base64 inline image is decoded by
 * setBase64Image. compressImage decodes the Uri and resizes it to a square size from
 * ThumbnailSizer. It then round-trips the image through JPEG at quality 100 and applies
 * rotateByExif using the EXIF data of the given file.
 */
package com.weldania.media2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageHelper {

    /**
     * Malformed Base64 or undecodable bytes are logged and leave the view unchanged, because
     * decodeByteArray returns null for data it cannot decode.
     */
    private void setBase64Image(ImageView imgFrame, String encodedImage){
        try{
            byte[] byteArray = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

            if (decodedByte != null) {
                imgFrame.setImageBitmap(decodedByte);
            }
        }catch (Exception e){
            AppLog.logException(e);
        }

    }


    /**
     * A null bitmap gives null. If the EXIF data cannot be read, rotation stays 0, which matches
     * no case, so the bitmap comes back unrotated. Flip and transpose orientations are likewise
     * left unrotated.
     */
    public Bitmap rotateByExif(Bitmap bitmap, String filePath){
        int rotation = 0;
        if (bitmap != null) {
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(filePath);
                rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                AppLog.logError("ChatApp", e);
            }


            int width= bitmap.getWidth();
            int height =bitmap.getHeight();

            Matrix matrix = new Matrix();
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        return null;
    }


    public Bitmap compressImage(File folderPath, Uri compressedImageUriPath, Context mContext){


        ThumbnailSizer sizer = new ThumbnailSizer();

        try {
            int requiredSize = 1;
            Bitmap bitmap = null;

            bitmap = BitmapFactory.decodeStream(mContext.getContentResolver()
                        .openInputStream(compressedImageUriPath));


            // The single returned size is used for both width and height, so the result is always
            // square whatever the source's aspect ratio.
            int size = sizer.computeThumbnailSize(bitmap,requiredSize);

            int newWidth = size;
            int newHeight = size;

            // Passing false for filter uses nearest-neighbour scaling.
            Bitmap readyToCompress = Bitmap.createScaledBitmap(bitmap,newWidth, newHeight, false);

            ByteArrayOutputStream streamOfCompressedImage = new ByteArrayOutputStream();

            readyToCompress.compress(Bitmap.CompressFormat.JPEG, 100, streamOfCompressedImage);

            // decode the compressed bytes back into a bitmap
            ByteArrayInputStream inputStreamImage  = new ByteArrayInputStream(streamOfCompressedImage.toByteArray());
            Bitmap compressedBitmap = BitmapFactory.decodeStream(inputStreamImage);

            // Orientation is read from folderPath, not from the Uri, so the rotation follows
            // whatever EXIF data that file holds.
            Bitmap bit = rotateByExif(compressedBitmap,folderPath.getAbsolutePath());

            return bit;



        } catch (Exception e) {
            // Any failure, including an unreadable Uri, is logged and gives null.
            AppLog.logError("ChatApp",e);
        }
        return null;

    }

    /**
     * imageUrl must not be null, since isEmpty is called on it directly. Any non-empty value not
     * starting with "http" is treated as a local file path, and the inline Base64 image is the
     * fallback when that file does not exist.
     */
    public void loadImage(ImageView imageView, String imageUrl, String inlineImage, String localPhotoPath, Context context, int placeHolder){
        if (!imageUrl.isEmpty()){
            if (imageUrl.startsWith("http")){
                MediaFileUtils.loadUrlImage(context,imageUrl, imageView, placeHolder);

            } else {
                File imageFile = new File(imageUrl);
                if (imageFile.exists()){
                    MediaFileUtils.loadFileImage(context,imageFile, imageView, placeHolder);
                } else {
                    setBase64Image(imageView, inlineImage);
                }
            }
        } else {
            // With no URL, inline Base64 data is used when present. Otherwise a file lookup is
            // tried, and the view is left as it is if nothing is found.
            if (TextUtils.isEmpty(inlineImage)){
                File imageFile = new File(imageUrl);
                if (imageFile.exists()){
                    MediaFileUtils.loadFileImage(context,imageFile, imageView, placeHolder);
                }

            } else {
                setBase64Image(imageView, inlineImage);
            }
        }

    }
}
