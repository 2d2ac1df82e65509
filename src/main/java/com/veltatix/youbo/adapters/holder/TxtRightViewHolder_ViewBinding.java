/*
 * Binds and releases the nine views of a TxtRightViewHolder. The constructor finds each one by id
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

public class TxtRightViewHolder_ViewBinding implements Unbinder {
    private TxtRightViewHolder target;

    public TxtRightViewHolder_ViewBinding(TxtRightViewHolder target, View source) {
        this.target = target;

        target.viewSender = Utils.findRequiredView(source, R.id.view_chat_sender_txt, "field 'viewSender'");
        // findRequiredViewAsType throws IllegalStateException, naming the field from the
        // description string, when the id is absent or the view has another class.
        target.txtChatSender = Utils.findRequiredViewAsType(source, R.id.text_send_chat, "field 'txtChatSender'", CustomTextView.class);
        target.senderMssgLayout = Utils.findRequiredViewAsType(source, R.id.senderMssgLayout, "field 'senderMssgLayout'", LinearLayout.class);
        target.txtChatTime = Utils.findRequiredViewAsType(source, R.id.text_send_text_time, "field 'txtChatTime'", TextView.class);
        target.viewRowItem = Utils.findRequiredViewAsType(source, R.id.row_chat_text, "field 'viewRowItem'", LinearLayout.class);
        target.imgChatStatus = Utils.findRequiredViewAsType(source, R.id.image_text_status, "field 'imgChatStatus'", ImageView.class);
        // ic_star is the same id that LocationRightViewHolder_ViewBinding binds to imgSentStarred.
        target.imgStar = Utils.findRequiredViewAsType(source, R.id.ic_star, "field 'imgStar'", ImageView.class);
        target.sentRecallImage = Utils.findRequiredViewAsType(source, R.id.image_sent_recall, "field 'sentRecallImage'", ImageView.class);
        target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircularImageView.class);
    }

    @Override
    public void unbind() {
        TxtRightViewHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.viewSender = null;
        target.txtChatSender = null;
        target.senderMssgLayout = null;
        target.txtChatTime = null;
        target.viewRowItem = null;
        target.imgChatStatus = null;
        target.imgStar = null;
        target.sentRecallImage = null;
        target.userImg = null;
    }
}
