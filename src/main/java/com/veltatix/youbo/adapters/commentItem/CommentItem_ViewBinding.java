/*
 * Connects a CommentItem to the views of one inflated row by looking up each id and writing the
 * result into the item's package-private view fields. ButterKnife.bind(this, itemView) in
 * CommentItem constructs this class, so its constructor runs on every bind. unbind clears those
 * fields and the stored target, and a second call to unbind throws.
 */
package com.veltatix.youbo.adapters.commentItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class CommentItem_ViewBinding implements Unbinder {
    private CommentItem target;

    /**
     * Each required lookup throws IllegalStateException, quoting the field description, when the
     * id is absent from the row; findRequiredViewAsType also fails when the view is not the given
     * class.
     */
    public CommentItem_ViewBinding(CommentItem target, View source) {
        this.target = target;

        // viewBg is a plain View field, so it uses the untyped lookup.
        target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
        target.commentItemLayout = Utils.findRequiredViewAsType(source,R.id.comment_item_layout, "field 'commentItemLayout'", LinearLayout.class);
        target.separatorContainer = Utils.findRequiredViewAsType(source,R.id.separatorContainer, "field 'separatorContainer'", LinearLayout.class);

        target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
        target.txtPost = Utils.findRequiredViewAsType(source, R.id.txt_post, "field 'txtPost'", TextView.class);
        target.txtReply = Utils.findRequiredViewAsType(source, R.id.txt_reply, "field 'txtReply'", TextView.class);
        target.txtHelpful = Utils.findRequiredViewAsType(source, R.id.txt_helpful, "field 'txtHelpful'", TextView.class);
        target.txtHelpfulNum = Utils.findRequiredViewAsType(source, R.id.txt_helpful_num, "field 'txtHelpfulNum'", TextView.class);
        target.txtReport = Utils.findRequiredViewAsType(source, R.id.txt_report, "field 'txtReport'", TextView.class);

        target.moreReplyLayout = Utils.findRequiredViewAsType(source,R.id.more_reply_layout, "field 'moreReplyLayout'", LinearLayout.class);
        target.txtMoreReply = Utils.findRequiredViewAsType(source, R.id.more_reply_txt, "field 'txtMoreReply'", TextView.class);

        target.commentDetailLayout = Utils.findRequiredViewAsType(source, R.id.comment_detail_layout, "field 'commentDetailLayout'", LinearLayout.class);
        target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'arrowImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local so that the field can be cleared before the views are
        // nulled; a null target means unbind has already run.
        CommentItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.viewBg = null;
            target.commentItemLayout = null;
            target.separatorContainer = null;

            target.txtUsername = null;
            target.txtDate = null;
            target.txtPost = null;
            target.txtReply = null;
            target.txtHelpful = null;
            target.txtHelpfulNum = null;
            target.txtReport = null;

            target.moreReplyLayout = null;
            target.txtMoreReply = null;

            target.commentDetailLayout = null;
            target.arrowImg = null;
        }
    }
}
