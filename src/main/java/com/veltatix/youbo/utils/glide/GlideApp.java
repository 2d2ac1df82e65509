/*
 * Forwards to Glide.with, giving callers one app-level entry point for Glide request managers.
 */
package com.veltatix.youbo.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point to Glide for the app, in place of the class Glide's annotation processor would
 * generate.
 */
public final class GlideApp {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
