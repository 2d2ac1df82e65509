/*
 * Downscales a bitmap and blurs the smaller copy with RenderScript, leaving the original
 * untouched; callers supply the RenderScript context and check isSupported first.
 */
package com.weldania.media2;

import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs preview thumbnails with RenderScript's intrinsic blur.
 */
public final class BitmapBlur {
    /**
     * ScriptIntrinsicBlur exists only from API 17, which is what this flag tests.
     */
    public static final boolean isSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    private BitmapBlur() {
    }

    /**
     * Scales the bitmap by scale, then blurs it with the given radius (1..25).
     */
    public static Bitmap blur(Bitmap original, RenderScript rs, float scale, int radius) {
        // Rounded and floored at 1 so a tiny scale never asks for a zero-size bitmap: 400x300 at
        // 0.1 gives 40x30, and 5x5 at 0.1 gives 1x1.
        int width = Math.max(1, Math.round(original.getWidth() * scale));
        int height = Math.max(1, Math.round(original.getHeight() * scale));
        Bitmap input = Bitmap.createScaledBitmap(original, width, height, false);
        Bitmap output = Bitmap.createBitmap(input);
        Allocation in = Allocation.createFromBitmap(rs, input);
        Allocation out = Allocation.createFromBitmap(rs, output);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // The intrinsic only accepts radii up to 25, so 30 becomes 25 and 0 becomes 1.
        script.setRadius(Math.max(1, Math.min(25, radius)));
        script.setInput(in);
        script.forEach(out);
        out.copyTo(output);
        return output;
    }
}
