/*
 * Makes paste actions insert plain text. On API 23 and above the paste menu id is swapped for the
 * plain-text paste id; below that, the clipboard itself is rewritten as plain text.
 */
package com.veltatix.youbo.chatutil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Spanned;

public class PasteHelper {

    /**
     * Ids other than paste are returned unchanged.
     */
    public int mapPasteAction(Context context, int keyCode) {
        if (keyCode == android.R.id.paste) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyCode = android.R.id.pasteAsPlainText;
            } else {
                stripClipboardFormatting(context);
            }
        }

        return keyCode;
    }

    public void stripClipboardFormatting(Context context) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();

        if (clip == null) {
            return;
        }

        // Each item is coerced to text and styling spans are dropped by toString().
        for (int i = 0; i < clip.getItemCount(); i++) {

            CharSequence text = clip.getItemAt(i).coerceToText(context);

            if (text instanceof Spanned) {
                text = text.toString();
            }

            if (text != null) {
                // setPrimaryClip replaces the whole clip each time, so with several items only the
                // last non-null text remains.
                clipboard.setPrimaryClip(ClipData.newPlainText("rebase_copy", text));
            }
        }
    }
}
