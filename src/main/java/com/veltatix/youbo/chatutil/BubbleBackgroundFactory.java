/*
 * Builds a rounded-rectangle drawable from a color resource and a dimension resource, once per
 * call.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.veltatix.youbo.R;

/**
 * The rounded translucent badge drawn behind the time on image and location bubbles.
 */
public class BubbleBackgroundFactory {
    private final Context context;

    public BubbleBackgroundFactory(Context context) {
        this.context = context;
    }

    public Drawable createBackground() {
        // A new instance on every call, so no two bubbles share one drawable's state.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, R.color.color_transparent_bg));
        // getDimension returns pixels, so the radius scales with screen density.
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.padding_common_big));
        return drawable;
    }
}
