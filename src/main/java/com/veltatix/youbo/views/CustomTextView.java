/*
 * Applies a custom typeface from the XML attributes through FontApplier, in the two constructors
 * that take attributes.
 */
package com.veltatix.youbo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.veltatix.youbo.chatutil.FontApplier;

/**
 * TextView whose font comes from the fontPath attribute (AppAttributes.CustomWidget), through
 * FontApplier and FontCache.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * A view created from code has no attributes, so it keeps the default font.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontApplier.applyTypeface(this, context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontApplier.applyTypeface(this, context, attrs);
    }
}
