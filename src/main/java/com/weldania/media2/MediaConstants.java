/*
 * Media constants: the MediaStore location used for camera images when external storage is not
 * mounted, and the image MIME types the app handles.
 */
package com.weldania.media2;

import android.net.Uri;
import android.provider.MediaStore;

public final class MediaConstants {
    /**
     * Camera output when external storage is not mounted.
     */
    public static final Uri DOMAIN_URI = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
    /**
     * JPEG, PNG, GIF and WebP are the image types accepted.
     */
    public static final String[] IMAGE_MIME_TYPES = {"image/jpeg", "image/png", "image/gif", "image/webp"};

    private MediaConstants() {
    }
}
