/*
 * Static helpers for media files: building cache, temporary, timestamped and per-tag sent paths
 * under the app's external storage root, resolving a content URI to a file path, deleting folder
 * trees, loading images into views with Glide, and opening a file in another app through a
 * chooser.
 */
package com.weldania.media2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.weldania.StringResourceIds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFileUtils {

    public static File getCacheFile(Context context, String filename) {
        return new File(context.getCacheDir(), filename);
    }

    public static File createTimestampedFile(String path, String extension) {
        File mediaDir = new File(path);
        if (!mediaDir.exists()) mediaDir.mkdirs();

        // Names have one-second resolution, so two calls in the same second return the same file;
        // the extension must carry its own dot, e.g. ".jpg".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(path, timeStamp + extension);
    }

    public static String getMediaRootPath(Context ctx) {
        // The app name string has its spaces removed, so "My App" becomes a folder named "MyApp"
        // under external storage.
        return Environment.getExternalStorageDirectory() + File.separator
                + ctx.getResources().getString(StringResourceIds.db_name).replace(" ", "");
    }


    public static String getRealPathFromUri(Context ctx, Uri uri) {
        try {
            String path = null;
            String[] proj = {MediaStore.Files.FileColumns.DATA};
            Cursor cursor = ctx.getContentResolver().query(uri, proj, null, null, null);
            // A null cursor yields null; an empty cursor makes getString throw, and the catch then
            // returns null.
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();
            }
            return path;
        } catch (Exception e) {
            AppLog.logError("getRealPathFromURI Exception : ", e);
            return null;
        }
    }


    public static void deleteRecursively(Context ctx, File rootFile) {
        if (!rootFile.exists()) return;
        File[] folderFiles = rootFile.listFiles();
        // Children are removed before rootFile itself, because a directory must be empty before it
        // can be deleted.
        for (File folderFile : folderFiles) {
            if (folderFile.isDirectory()) {
                deleteRecursively(ctx, folderFile);
            } else {
                folderFile.delete();
            }
        }
        rootFile.delete();
    }


    public static void loadFileImage(Context context, File url, ImageView view, int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // thumbnail(0.1f) shows a copy at a tenth of the size while the full image loads; unlike
        // loadUrlImage, this one center-crops.
        Glide.with(context).load(url).thumbnail(0.1f).apply(options).into(view);
    }


    public static void loadUrlImage(Context context, String url, ImageView view, int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Glide.with(context).load(url).thumbnail(0.1f).apply(options).into(view);
    }

    public static void loadUrlImageWithPlaceholder(Context context, String url, ImageView view, Drawable placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Glide.with(context).load(url).thumbnail(0.1f).apply(options).into(view);
    }


    public static File getTempPhotoDir(Context context) {
        // A null context gives null; otherwise the temp_photo folder under the external cache is
        // created if needed.
        if (context != null) {
            File file = new File(context.getExternalCacheDir(), "temp_photo");
            file.mkdirs();
            return file;
        } else {
            return null;
        }
    }


    public static String getSentDir(Context context, String tag) {
        // Yields <media root>/<tag>/Sent; the folder itself is not created here.
        return MediaFileUtils.getMediaRootPath(context) + File.separator + tag + File.separator + "Sent";
    }

    public static void loadImageSkipCache(Context context, String url, ImageView view, Drawable placeholder) {
        // Both the disk and memory caches are bypassed, so the image is fetched again on every
        // load.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .priority(Priority.HIGH);

        Glide.with(context).load(url).thumbnail(0.1f).apply(options).into(view);
    }

    public static void openFile(Context context, String filePath) {

        File file = new File(filePath);
        // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
        // whole path is used. An unknown extension leaves the MIME type null.
        String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf('.') + 1, file.getAbsolutePath().length());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(extension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + filePath), type);
        Intent chooser = Intent.createChooser(intent, context.getString(StringResourceIds.msg_chooser_complete_action_using));
        context.startActivity(chooser);
    }
}
