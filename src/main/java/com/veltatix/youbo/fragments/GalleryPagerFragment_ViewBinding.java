/*
 * Fills GalleryPagerFragment's five view fields by id from the inflated layout and clears them on
 * unbind. findRequiredViewAsType fails if a view is missing or has the wrong type.
 */
package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.github.piasy.biv.view.BigImageView;

public class GalleryPagerFragment_ViewBinding implements Unbinder {
    private GalleryPagerFragment target;

    public GalleryPagerFragment_ViewBinding(GalleryPagerFragment target, View source) {
        this.target = target;

        target.touchImageView = Utils.findRequiredViewAsType(source, R.id.pager_touchimageview, "field 'touchImageView'", BigImageView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.pager_imageview, "field 'imageView'", ImageView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.pager_video, "field 'videoView'", VideoView.class);
        target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.loading_textview, "field 'loadingTextView'", TextView.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'loadingProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // After unbind the fragment's view fields are null, which is why its image callback checks
        // them for null.
        GalleryPagerFragment target = this.target;
        // A second call to unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.touchImageView = null;
        target.imageView = null;
        target.videoView = null;
        target.loadingTextView = null;
        target.loadingProgressBar = null;
    }
}
