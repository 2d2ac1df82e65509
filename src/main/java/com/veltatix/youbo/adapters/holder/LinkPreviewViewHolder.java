/*
 * Holds the views of a link preview card. The constructor looks each one up once by id, and the
 * getters hand them out so a binder can fill in the title, URL, image and description.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;

public class LinkPreviewViewHolder extends RecyclerView.ViewHolder {


    private LinearLayout previewView;
    private TextView previewTitle;
    private TextView previewUrl;
    private ImageView previewImage;
    private TextView previewDescription;

    /**
     * findViewById returns null for any id the row layout lacks, so a subclass used with a layout
     * that has no preview gets null from these getters.
     */
    public LinkPreviewViewHolder(View view) {
        super(view);
        previewView = view.findViewById(R.id.link_preview_view);
        previewTitle = view.findViewById(R.id.link_preview_title);
        previewUrl = view.findViewById(R.id.link_preview_url);
        previewImage = view.findViewById(R.id.link_preview_image);
        previewDescription = view.findViewById(R.id.link_preview_description);
    }

    public TextView getPreviewDescription() {
        return previewDescription;
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    public LinearLayout getPreviewView() {
        return previewView;
    }

    public TextView getPreviewTitle() {
        return previewTitle;
    }

    public TextView getPreviewUrl() {
        return previewUrl;
    }
}
