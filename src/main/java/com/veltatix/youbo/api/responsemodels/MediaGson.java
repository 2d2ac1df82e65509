/*
 * Describes one media item by id, rank, URL, thumbnail URL, type code, description and size in
 * bytes, and is Serializable. The full constructor copies each argument into the field of the same
 * name, while the empty one leaves numbers at zero and strings null.
 */
package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;

public class MediaGson implements Serializable {
    /**
     * Codes for the type field, numbered 0 through 4; nothing here checks that type holds one of
     * them.
     */
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_LINK = 3;
    public static final int TYPE_TEXT = 4;

    public long media_id;
    public int rank;
    public String url;
    public String thumbnail_url;
    public int type;
    public String description;
    public long size_byte;

    public MediaGson() {

    }

    public MediaGson(long media_id,
                     int rank,
                     String url,
                     String thumbnail_url,
                     int type,
                     String description,
                     long size_byte) {

        this.media_id = media_id;
        this.rank = rank;
        this.url = url;
        this.thumbnail_url = thumbnail_url;
        this.type = type;
        this.description = description;
        this.size_byte = size_byte;
    }
}
