package com.weldania.media2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * FilePickerHelper Class that handle on creation of external intent like pick files, video, image and other type of file.
 */
public class FilePickerHelper {

    /**
     * Copy the file to private folder.
     *
     * @param context : {@link android.app.Activity} or {@link Context}
     * @param uri     : Uri of file which is taken as result while opening external intent.
     * @param destDir : Destination directory
     * @return : full path of copied file.
     */
    public String copyUriToFile(Context context, Uri uri, File destDir) {
        String filePath = "";
        InputStream fin = null;
        FileOutputStream fout = null;
        try {
            // The static call wraps the uri as a single document; a null result returns "".
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
            if (documentFile == null) return filePath;

            fin = context.getContentResolver().openInputStream(documentFile.getUri());
            if (!destDir.exists()) destDir.mkdirs();
            File file = new File(destDir, documentFile.getName());
            // Rejects names that resolve outside destDir, such as ones containing "..".
            if (!file.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                return filePath;
            }


            fout = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int read;

            // Stops on a read of 0 or -1.
            while ((read = fin.read(buffer)) > 0) {
                fout.write(buffer, 0, read);
            }

            filePath = file.getAbsolutePath();
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            if (fin != null)
                try {
                    fin.close();
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            if (fout != null)
                try {
                    fout.close();
                } catch (Exception e) {
                    AppLog.logException(e);
                }
        }
        return filePath;
    }


    /**
     * Open external intent to pick only images from gallery.
     *
     * @param activity : context of Activity from where intent is open
     */
    public void pickImage(Activity activity) {
        try {
            Intent imageIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            imageIntent.setType("image/*");
            imageIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            activity.startActivityForResult(imageIntent, 2);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Checks whether file size is within the 10 MB size limit.<br>
     *
     * @param filesize long : {@link File#length()}
     * @return return <br>true if size is in limit otherwise return false.
     */
    public boolean isWithinSizeLimit(long filesize) {
        // Zero or negative sizes are rejected; for example 10485759 passes and 10485760 fails.
        if (filesize <= 0) return false;
        return (Long.parseLong("10") * 1024 * 1024) > filesize;
    }

    /**
     * Checks filename has allowed document extension i.e. [doc, xls, txt, pdf, ppt, xlsx, docx, zip, rar]
     *
     * @param name : file name with extension
     * @return : return <br>true if file is allowed type otherwise return false.
     */
    public boolean isDocumentFile(String name) {
        if (TextUtils.isEmpty(name)) return false;

        name = name.toLowerCase();
        // Matches suffix only, so "notpdf" with no dot also passes.
        for (String type : new String[]{"doc", "xls", "txt", "pdf", "ppt", "xlsx", "docx", "zip", "rar"}) {
            if (name.endsWith(type)) return true;
        }
        return false;
    }

    /**
     * Open external intent to pick images from gallery.
     *
     * @param activity : context of Activity from where intent is open
     */
    @SuppressLint("IntentReset")
    public void pickImageWithMimeTypes(Activity activity) {
        try {
            Intent imageIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            imageIntent.setType("image/*");
            imageIntent.putExtra(Intent.EXTRA_MIME_TYPES, MediaConstants.IMAGE_MIME_TYPES);
            activity.startActivityForResult(imageIntent, 2);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    /**
     * Open external intent to pick video from gallery.
     *
     * @param activity : context of Activity from where intent is open
     */
    public void pickVideo(Activity activity) {
        try {
            // The Images uri is used though the type is video; setType clears the data.
            Intent chooseVideoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            chooseVideoIntent.setType("video/*");
            chooseVideoIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            activity.startActivityForResult(chooseVideoIntent, 2);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    /**
     * Open external intent to pick a file of any type.
     *
     * @param activity : context of Activity from where intent is open
     */
    public void pickAnyFile(Activity activity) {
        String manufacturer = Build.MANUFACTURER;
        manufacturer = manufacturer.toUpperCase();
        Intent intent;
        // The KITKAT check picks the document picker; request code 4 differs from 2 for media.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        } else {
            intent = new Intent();
            intent.setType("application");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        activity.startActivityForResult(intent, 4);
    }
}
