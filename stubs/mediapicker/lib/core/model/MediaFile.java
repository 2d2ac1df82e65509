package mediapicker.lib.core.model;

import java.io.Serializable;

/**
 * Stand-in for a media-picker model (no published library found): one picked file, handed from
 * the chat screen to MediaPreviewActivity in the "selected_images" extra.
 */
public class MediaFile implements Serializable {
    private final long id;
    private final String name;
    private final String path;
    private final boolean selected;

    public MediaFile(long id, String name, String path, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }
}
