/*
 * Binds and releases the views of a LocationLeftViewHolder. The constructor looks up each field by
 * id in the row view and fails fast when one is missing or has the wrong type. unbind nulls the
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

public class LocationLeftViewHolder_ViewBinding implements Unbinder {
    private LocationLeftViewHolder target;

    public LocationLeftViewHolder_ViewBinding(LocationLeftViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field from the
        // description string, when the id is absent or the view is not the expected class.
        target.imageReceiveLocation = Utils.findRequiredViewAsType(source, R.id.image_loc_rev, "field 'imageReceiveLocation'", RoundedImageView.class);
        target.spaceReceivedReply = Utils.findRequiredView(source, R.id.space_received_reply, "field 'spaceReceivedReply'");
        target.imgStarredReceived = Utils.findRequiredViewAsType(source, R.id.ic_star_rv, "field 'imgStarredReceived'", ImageView.class);
        target.viewReceiver = Utils.findRequiredView(source, R.id.view_chat_rev_loc, "field 'viewReceiver'");
        target.viewRowItem = Utils.findRequiredViewAsType(source, R.id.row_chat_location, "field 'viewRowItem'", LinearLayout.class);
        target.txtRevTime = Utils.findRequiredViewAsType(source, R.id.text_loc_rev_time, "field 'txtRevTime'", TextView.class);
        // findRequiredView only checks that the view is present, so these plain View fields accept
        // any view type.
        target.viewRecName = Utils.findRequiredView(source, R.id.sender_view, "field 'viewRecName'");
        target.dateTimeBgLeft = Utils.findRequiredView(source, R.id.date_time_bg_left, "field 'dateTimeBgLeft'");
    }

    @Override
    public void unbind() {
        LocationLeftViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind call throw instead of quietly
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageReceiveLocation = null;
        target.spaceReceivedReply = null;
        target.imgStarredReceived = null;
        target.viewReceiver = null;
        target.viewRowItem = null;
        target.txtRevTime = null;
        target.viewRecName = null;
        target.dateTimeBgLeft = null;
    }
}
