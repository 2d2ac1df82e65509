/*
 * Maps a font asset path to a Typeface and keeps one static instance per font. Each face is
 * created from the app's assets on first request and reused after that. getTypeface is the only
 * public entry point, and it dispatches to a private getter per font. Each getter checks its own
 * field before loading.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.graphics.Typeface;

public class FontCache {
    /**
     * Each static field holds a loaded face for the life of the process. A null value means that
     * face has not been loaded yet.
     */
    private static Typeface boldTypeface;
    private static Typeface lightTypeface;
    private static Typeface mediumTypeface;
    private static Typeface regularTypeface;
    private static Typeface caviarTypeface;
    private static Typeface iconTypeface;

    private static Typeface getBoldTypeface(Context context) {
        if (boldTypeface == null) {
            // createFromAsset throws if the asset cannot be loaded. The field then stays null, and
            // the next call tries to load it again.
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_bold.ttf");
        }
        return boldTypeface;
    }

    /**
     * Matching is by exact string, so a path that differs in case or has a leading slash falls to
     * the default. The path must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static Typeface getTypeface(Context context, String path) {
        switch (path) {
            case "fonts/roboto_bold.ttf":
                return getBoldTypeface(context);
            case "fonts/roboto_regular.ttf":
                return getRegularTypeface(context);
            case "fonts/roboto_medium.ttf":
                return getMediumTypeface(context);
            case "fonts/roboto_light.ttf":
                return getLightTypeface(context);
            case "fonts/caviardreams_bold.ttf":
                return getCaviarTypeface(context);
            case "fonts/elegantIcons.ttf":
                return getIconTypeface(context);
            // Unrecognised paths fall back to the regular face, so this method never returns null
            // by falling through.
            default:
                return getRegularTypeface(context);
        }
    }

    private static Typeface getCaviarTypeface(Context context) {
        if (caviarTypeface == null) {
            caviarTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/caviardreams_bold.ttf");
        }
        return caviarTypeface;
    }

    private static Typeface getIconTypeface(Context context) {
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/elegantIcons.ttf");
        }
        return iconTypeface;
    }

    private static Typeface getLightTypeface(Context context) {
        if (lightTypeface == null) {
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_light.ttf");
        }
        return lightTypeface;
    }

    private static Typeface getMediumTypeface(Context context) {
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_medium.ttf");
        }
        return mediumTypeface;
    }

    private static Typeface getRegularTypeface(Context context) {
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
        }
        return regularTypeface;
    }
}
