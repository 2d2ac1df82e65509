/*
 * Binds and releases the nine views of a TxtLeftViewHolder. The constructor finds each one by id
 * in the row view and fails fast if one is missing or has the wrong type. unbind detaches the
 * holder first and then nulls every field it set.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomTextView;

public class TxtLeftViewHolder_ViewBinding implements Unbinder {
    private TxtLeftViewHolder target;

    public TxtLeftViewHolder_ViewBinding(TxtLeftViewHolder target, View source) {
        this.target = target;

        target.viewReceiver = Utils.findRequiredView(source, R.id.view_chat_rev_txt, "field 'viewReceiver'");
        target.viewRowItem = Utils.findRequiredViewAsType(source, R.id.row_chat_text, "field 'viewRowItem'", LinearLayout.class);
        // findRequiredViewAsType throws IllegalStateException, naming the field from the
        // description string, when the id is absent or the view has another class.
        target.txtChatReceiver = Utils.findRequiredViewAsType(source, R.id.text_rev_chat, "field 'txtChatReceiver'", CustomTextView.class);
        target.revMssgLayout = Utils.findRequiredViewAsType(source, R.id.revMssgLayout, "field 'revMssgLayout'", LinearLayout.class);
        target.txtChatRevTime = Utils.findRequiredViewAsType(source, R.id.text_rev_text_time, "field 'txtChatRevTime'", TextView.class);
        target.imgReceivedStar = Utils.findRequiredViewAsType(source, R.id.ic_star_received, "field 'imgReceivedStar'", ImageView.class);
        target.receivedRecallImage = Utils.findRequiredViewAsType(source, R.id.image_received_recall, "field 'receivedRecallImage'", ImageView.class);
        // sender_view is the same id that LocationLeftViewHolder_ViewBinding binds to its own
        // viewRecName.
        target.viewRecName = Utils.findRequiredView(source, R.id.sender_view, "field 'viewRecName'");
        target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircularImageView.class);
    }

    @Override
    public void unbind() {
        TxtLeftViewHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.viewReceiver = null;
        target.viewRowItem = null;
        target.txtChatReceiver = null;
        target.revMssgLayout = null;
        target.txtChatRevTime = null;
        target.imgReceivedStar = null;
        target.receivedRecallImage = null;
        target.viewRecName = null;
        target.userImg = null;
    }
}
