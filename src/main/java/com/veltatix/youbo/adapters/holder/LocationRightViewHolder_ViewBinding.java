/*
 * Binds and releases the views of a LocationRightViewHolder. The constructor looks up each field
 * by id in the row view and fails fast when one is missing or has the wrong type. unbind nulls the
 * same eight fields so the holder no longer references them.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class LocationRightViewHolder_ViewBinding implements Unbinder {
    private LocationRightViewHolder target;

    public LocationRightViewHolder_ViewBinding(LocationRightViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field from the
        // description string, when the id is absent or the view is not the expected class.
        target.imageSendLocation = Utils.findRequiredViewAsType(source, R.id.image_location_send, "field 'imageSendLocation'", RoundedImageView.class);
        target.spaceSentReply = Utils.findRequiredView(source, R.id.space_sent_reply, "field 'spaceSentReply'");
        target.viewSender = Utils.findRequiredView(source, R.id.view_chat_send_loc, "field 'viewSender'");
        target.txtSendTime = Utils.findRequiredViewAsType(source, R.id.text_send_loc_time, "field 'txtSendTime'", TextView.class);
        target.imgSenderStatus = Utils.findRequiredViewAsType(source, R.id.image_loc_send_status, "field 'imgSenderStatus'", ImageView.class);
        target.imgSentStarred = Utils.findRequiredViewAsType(source, R.id.ic_star, "field 'imgSentStarred'", ImageView.class);
        // row_chat_location is the same row container id that the received-location binding uses.
        target.viewRowItem = Utils.findRequiredViewAsType(source, R.id.row_chat_location, "field 'viewRowItem'", LinearLayout.class);
        target.dateTimeBgRight = Utils.findRequiredView(source, R.id.date_time_bg_right, "field 'dateTimeBgRight'");
    }

    @Override
    public void unbind() {
        LocationRightViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind call throw instead of quietly
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageSendLocation = null;
        target.spaceSentReply = null;
        target.viewSender = null;
        target.txtSendTime = null;
        target.imgSenderStatus = null;
        target.imgSentStarred = null;
        target.viewRowItem = null;
        target.dateTimeBgRight = null;
    }
}
