/*
 * Ignores the context, unlike the library's config, which uses it to load the emoji font bundled
 * with the app.
 */
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

/**
 * Stand-in for androidx.emoji:emoji-bundled, which no package registry serves: the configuration
 * that uses the emoji font shipped with the app. See EmojiCompat's stand-in.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(Context context) {
        super();
    }
}
