package com.veltatix.youbo;

/**
 * Attribute sets read with obtainStyledAttributes by the app's custom views.
 */
public final class AppAttributes {
    /** Index 0: fontPath, the asset path of the font (FontApplier). */
    public static final int[] CustomWidget = {R.attr.fontPath};
}
