package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for androidx.emoji:emoji's EmojiTextView (not served by any registry): a text view
 * whose emoji the platform's font draws. See EmojiCompat's stand-in.
 */
public class EmojiTextView extends AppCompatTextView {

    /**
     * Sets up no EmojiCompat processing, unlike the library's view.
     */
    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
