package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.helper.ImagePickerUtils;
import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for esafirm android-image-picker's ImagePicker builder (library not served): the
 * pick runs in the system's document picker (ACTION_GET_CONTENT) and getImages reads its result.
 * Folder mode, camera, limit and the folder title only matter to the real picker's own screen.
 */
public class ImagePicker {
    private final Activity activity;
    private boolean multi;
    private boolean includeVideo;
    private boolean folderMode;
    private boolean showCamera;
    private int limit = Integer.MAX_VALUE;
    private String folderTitle;
    private String imageTitle;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker folderMode(boolean folderMode) {
        this.folderMode = folderMode;
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        this.folderTitle = title;
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        this.imageTitle = title;
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        this.includeVideo = includeVideo;
        return this;
    }

    public ImagePicker single() {
        this.multi = false;
        return this;
    }

    public ImagePicker multi() {
        this.multi = true;
        return this;
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(includeVideo ? "*/*" : "image/*");
        if (includeVideo) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        intent.putExtra(Intent.EXTRA_TITLE, imageTitle != null ? imageTitle : folderTitle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picked images of a result intent (file URIs give their path, others the URI text).
     */
    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        // A null intent gives an empty list here, while the library's getImages returns null.
        if (data == null) {
            return images;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            // The id is the item's place in the pick, counting from 0, where the library's Image
            // carries the media store id.
            images.add(new Image(i, ImagePickerUtils.getNameFromFilePath(path), path));
        }
        return images;
    }
}
