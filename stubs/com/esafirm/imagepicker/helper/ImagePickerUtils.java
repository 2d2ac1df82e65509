package com.esafirm.imagepicker.helper;

/**
 * Stand-in for esafirm android-image-picker's ImagePickerUtils (library not served).
 */
public class ImagePickerUtils {
    public static String getNameFromFilePath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
