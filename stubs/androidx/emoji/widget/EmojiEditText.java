package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for androidx.emoji:emoji's EmojiEditText (not served by any registry): a text field
 * whose emoji the platform's font draws. See EmojiCompat's stand-in.
 */
public class EmojiEditText extends AppCompatEditText {

    /**
     * Sets up no EmojiCompat processing, unlike the library's widget.
     */
    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
