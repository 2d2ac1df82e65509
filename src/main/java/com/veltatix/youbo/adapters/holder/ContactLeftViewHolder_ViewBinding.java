/*
 * Fills the seven view fields of a ContactLeftViewHolder from a row view and clears them on
 * unbind. ButterKnife.bind in the holder's constructor creates this object. A missing id or a view
 * of the wrong class makes the lookup throw IllegalStateException with the field description.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class ContactLeftViewHolder_ViewBinding implements Unbinder {
    private ContactLeftViewHolder target;

    public ContactLeftViewHolder_ViewBinding(ContactLeftViewHolder target, View view) {
        this.target = target;

        // viewReceiver and viewRecName are plain View fields, so they use the untyped lookup.
        target.viewReceiver = Utils.findRequiredView(view, R.id.view_rev_contact, "field 'viewReceiver'");
        target.viewRowItem = Utils.findRequiredViewAsType(view,R.id.row_chat_contact, "field 'viewRowItem'", LinearLayout.class);
        target.txtRevTime = Utils.findRequiredViewAsType(view, R.id.text_contact_rev_time, "field 'txtRevTime'", TextView.class);
        target.txtRevContact = Utils.findRequiredViewAsType(view, R.id.text_contact_name, "field 'txtRevContact'", TextView.class);
        target.txtRevImg = Utils.findRequiredViewAsType(view, R.id.text_avator_rev_image, "field 'txtRevImg'", TextView.class);
        target.starredReceivedImage = Utils.findRequiredViewAsType(view, R.id.ic_star_received, "field 'starredReceivedImage'", ImageView.class);
        target.viewRecName = Utils.findRequiredView(view, R.id.sender_view, "field 'viewRecName'");
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, and that case throws.
        ContactLeftViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.viewReceiver = null;
            target.viewRowItem = null;
            target.txtRevTime = null;
            target.txtRevContact = null;
            target.txtRevImg = null;
            target.starredReceivedImage = null;
            target.viewRecName = null;
        }
    }
}
