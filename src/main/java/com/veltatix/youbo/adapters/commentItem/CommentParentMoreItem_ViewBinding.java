/*
 * Binds the three view fields of a CommentParentMoreItem by id when ButterKnife.bind runs in its
 * bind method, and clears them on unbind. Each required lookup throws if the id is missing or the
 * view has another class.
 */
package com.veltatix.youbo.adapters.commentItem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class CommentParentMoreItem_ViewBinding implements Unbinder {
    private CommentParentMoreItem target;

    public CommentParentMoreItem_ViewBinding(CommentParentMoreItem target, View source) {
        this.target = target;

        target.parentMoreLayout = Utils.findRequiredViewAsType(source,R.id.parent_more_layout, "field 'parentMoreLayout'", LinearLayout.class);
        target.txtParentMore = Utils.findRequiredViewAsType(source, R.id.parent_more_txt, "field 'txtParentMore'", TextView.class);
        target.separatorContainer = Utils.findRequiredViewAsType(source,R.id.separatorContainer, "field 'separatorContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A null target means the bindings were already cleared, and that case throws
        // IllegalStateException.
        CommentParentMoreItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.parentMoreLayout = null;
            target.txtParentMore = null;
            target.separatorContainer = null;
        }
    }
}
