/*
 * Fills the twelve view fields of an AudioLeftViewHolder from a row view and clears them again.
 * ButterKnife.bind in the holder's constructor creates this object. Each required lookup throws
 * IllegalStateException, quoting the field description, if the id is absent or, for a typed
 * lookup, if the view has a different class. unbind nulls the fields, and a second call throws.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;

public class AudioLeftViewHolder_ViewBinding implements Unbinder {
    private AudioLeftViewHolder target;

    public AudioLeftViewHolder_ViewBinding(AudioLeftViewHolder target, View view) {
        this.target = target;

        // viewReceiver and viewRecName are plain View fields, so they use the untyped lookup.
        target.viewReceiver = Utils.findRequiredView(view, R.id.view_chat_rev_audio, "field 'viewReceiver'");
        target.viewRowItem = Utils.findRequiredViewAsType(view,R.id.row_chat_audio, "field 'viewRowItem'", LinearLayout.class);
        target.txtRevTime = Utils.findRequiredViewAsType(view, R.id.text_audio_rev_time, "field 'txtRevTime'", TextView.class);
        target.txtRevDuration = Utils.findRequiredViewAsType(view, R.id.text_audio_rev_duration, "field 'txtRevDuration'", TextView.class);
        target.progressRev = Utils.findRequiredViewAsType(view, R.id.progress_audio_rev, "field 'progressRev'", ProgressBar.class);
        target.viewDownload = Utils.findRequiredViewAsType(view, R.id.image_view_download, "field 'viewDownload'", ImageView.class);
        target.imgRevPlay = Utils.findRequiredViewAsType(view, R.id.image_audio_rev_play, "field 'imgRevPlay'", ImageView.class);
        target.audRevStarred = Utils.findRequiredViewAsType(view, R.id.ic_star_rv, "field 'audRevStarred'", ImageView.class);
        target.audioRev = Utils.findRequiredViewAsType(view, R.id.seek_bar_rev, "field 'audioRev'", SeekBar.class);
        target.cancelDownload = Utils.findRequiredViewAsType(view, R.id.audio_download_cancel, "field 'cancelDownload'", ImageView.class);
        target.viewRecName = Utils.findRequiredView(view, R.id.sender_view, "field 'viewRecName'");
        // The typed lookup passes only if user_img is a CircularImageView.
        target.userImg = Utils.findRequiredViewAsType(view, R.id.user_img, "field 'userImg'", CircularImageView.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run.
        AudioLeftViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.viewReceiver = null;
            target.viewRowItem = null;
            target.txtRevTime = null;
            target.txtRevDuration = null;
            target.progressRev = null;
            target.viewDownload = null;
            target.imgRevPlay = null;
            target.audRevStarred = null;
            target.audioRev = null;
            target.cancelDownload = null;
            target.viewRecName = null;
            target.userImg = null;
        }
    }
}
