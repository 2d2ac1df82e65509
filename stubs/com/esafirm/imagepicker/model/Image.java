package com.esafirm.imagepicker.model;

/**
 * Stand-in for esafirm android-image-picker's Image (library not served): a picked image.
 */
public class Image {
    /**
     * Unlike the library's Image, this one is not Parcelable.
     */
    private final long id;
    private final String name;
    private final String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
