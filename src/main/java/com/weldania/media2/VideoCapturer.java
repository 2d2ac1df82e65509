/*
 * Builds media folder paths under MediaFileUtils' root and starts the camera to record a video. It
 * creates a timestamped .mp4 there and shares it with the camera app through a FileProvider Uri.
 * The caller keeps the returned File and reads it when request code 3 comes back.
 */
package com.weldania.media2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.weldania.StringResourceIds;

import java.io.File;

/**
 * Media folders under the app's media root, and the video recording that writes into one.
 */
public class VideoCapturer {

    /**
     * The folder for one kind of media, e.g. "<root>/Profile photos".
     */
    public String getMediaPath(Context context, String folder) {
        return MediaFileUtils.getMediaRootPath(context) + File.separator + folder;
    }

    /**
     * The folder of sent media of a type ("image", "audio"), the same one the media download
     * uses, e.g. "<root>/Image/Sent".
     */
    public String getSentPath(Context context, String type) {
        // The type is capitalised to make the folder name, so "image" and "Image" give the same
        // folder; an empty type throws StringIndexOutOfBoundsException.
        return MediaFileUtils.getSentDir(context, type.substring(0, 1).toUpperCase() + type.substring(1));
    }

    /**
     * Starts the camera to record a video (request code 3) into a new file in the folder, and
     * returns that file.
     */
    public File getMediaPath(Activity activity, String folder) {
        // The cast picks the String overload; without it Java would choose this Activity overload
        // and call itself.
        File videoFile = MediaFileUtils.createTimestampedFile(getMediaPath((Context) activity, folder), ".mp4");
        Uri outputUri = FileProvider.getUriForFile(activity,
                activity.getString(StringResourceIds.app_provider), videoFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The caller's onActivityResult must check request code 3 to know the recording has
        // finished.
        activity.startActivityForResult(intent, 3);
        return videoFile;
    }
}
