/*
 * Reads the custom font attribute from a TextView's XML attributes, resolves the font path through
 * FontCache and sets the resulting typeface on the view. Any exception is logged, and the view
 * keeps its current typeface.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltatix.youbo.AppAttributes;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;

public class FontApplier {
    /**
     * Returns null when the font attribute is absent or reading fails. The caller then skips
     * setTypeface.
     */
    private static Typeface readTypeface(Context context, AttributeSet attrs) {
        Typeface font = null;
        try {
            TypedArray array = context.obtainStyledAttributes(attrs, AppAttributes.CustomWidget);
            int N = array.getIndexCount();

            for (int i = 0; i < N; i++) {
                int attr = array.getIndex(i);

                // Only attribute index 0 of AppAttributes.CustomWidget, the font path, is acted
                // on; any other index is ignored.
                switch (attr) {
                    // font path attribute
                    case 0:
                        // FontCache maps any path it does not recognise, including an empty one,
                        // to the regular Roboto face instead of returning null.
                        String fontPath = AppUtils.trimOrEmpty(array.getString(attr));
                        font = FontCache.getTypeface(context, fontPath);
                        break;
                }
            }
            // Recycling hands the TypedArray back to the system, so the array must not be read
            // after this point.
            array.recycle();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return font;
    }

    public static void applyTypeface(TextView textView, Context context, AttributeSet attrs) {
        try {
            Typeface font = readTypeface(context, attrs);
            if (font != null) {
                textView.setTypeface(font);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
