/*
 * Holds the views of a received audio message row and exposes them through getters to the code
 * that fills them. The constructor binds every field at once through ButterKnife.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatix.youbo.views.CircularImageView;

public class AudioLeftViewHolder extends FavouriteViewHolder {

    View viewReceiver;
    LinearLayout viewRowItem;
    TextView txtRevTime;
    TextView txtRevDuration;
    ProgressBar progressRev;
    ImageView viewDownload;
    ImageView imgRevPlay;
    ImageView audRevStarred;
    SeekBar audioRev;
    ImageView cancelDownload;

    View viewRecName;
    CircularImageView userImg;

    /**
     * Binding here means each holder looks up its views once and not on every adapter bind, so
     * every getter returns a bound view as soon as the holder exists.
     */
    public AudioLeftViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Returns the view bound to ic_star_rv.
     */
    public ImageView inflateSenderName() {
        return audRevStarred;
    }

    public LinearLayout getViewRowItem() {
        return viewRowItem;
    }

    public TextView getTimeView() {
        return txtRevTime;
    }

    public TextView getTxtRevDuration() {
        return txtRevDuration;
    }

    public ProgressBar getProgressBar() {
        return progressRev;
    }

    public ImageView getViewDownload() {
        return viewDownload;
    }

    public ImageView getImgRevPlay() {
        return imgRevPlay;
    }

    public SeekBar getAudioRev() {
        return audioRev;
    }

    public ImageView getCancelDownload() {
        return cancelDownload;
    }

    public CircularImageView getUserImg() {
        return userImg;
    }
}
