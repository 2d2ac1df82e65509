/*
 * URL-decodes message text before putting it in a text view, optionally coloring one range blue;
 * any failure is logged and the view keeps its old text.
 */
package com.veltatix.youbo.chatutil;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.veltatix.youbo.views.CustomTextView;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;

public class TextHighlighter {

    public void setDecodedText(CustomTextView textView, String text) {
        try {
            text = AppUtils.urlDecode(text);
            textView.setText(text);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void setHighlightedText(CustomTextView textView, String text, int startPosition, int endPosition) {
        try {
            text = AppUtils.urlDecode(text);
            Spannable spannable = new SpannableString(text);
            // Offsets index the decoded text, from start inclusive to end exclusive. A -1 in
            // either one skips coloring, and offsets past the decoded length make setSpan throw.
            if (startPosition != -1 && endPosition != -1) {
                spannable.setSpan(
                        new ForegroundColorSpan(Color.BLUE), startPosition, endPosition,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannable);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

}
