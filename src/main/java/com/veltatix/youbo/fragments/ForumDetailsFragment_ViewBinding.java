/*
 * Butter Knife binding for ForumDetailsFragment that finds the list, refresh layout, shadow, input
 * area, comment editor and send button in the inflated view and assigns them to the fragment's
 * fields. The editor and send button are also wired to the fragment's click methods through
 * debouncing listeners. Both clicked views are kept in this object, so unbind() can remove their
 * listeners after the fragment fields are nulled; unbind() works once and throws on a second call.
 */
package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.ImageButton;

import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class ForumDetailsFragment_ViewBinding implements Unbinder {
    private ForumDetailsFragment target;

    /**
     * Held here because unbind nulls the fragment's fields, yet still has to reach these views to
     * detach their listeners.
     */
    private View edtCommentInputView;
    private View btnSendView;

    public ForumDetailsFragment_ViewBinding(final ForumDetailsFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.shadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
        target.commentInputLayout = Utils.findRequiredView(source, R.id.comment_input_layout, "field 'commentInputLayout'");

        // The description names both the field and the click method, so the error for a missing
        // view points to both of its uses.
        View edtCommentInput = Utils.findRequiredView(source, R.id.edt_comment_input, "field 'edtCommentInput' and method 'onCommentInputClicked'");
        target.edtCommentInput = Utils.castView(edtCommentInput, R.id.edt_comment_input, "field 'edtCommentInput'", EmojiEditText.class);
        edtCommentInputView = edtCommentInput;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap calls onCommentInputClicked only once.
        edtCommentInput.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCommentInputClicked();
            }
        });

        View btnSend = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onSendCommentClicked'");
        target.btnSend = Utils.castView(btnSend, R.id.btn_send, "field 'btnSend'", ImageButton.class);
        btnSendView = btnSend;
        btnSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendCommentClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ForumDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.swipeRefresh = null;
        target.shadowView = null;
        target.commentInputLayout = null;
        target.edtCommentInput = null;
        target.btnSend = null;

        // The anonymous listeners capture the fragment as target, so removing them stops the views
        // from holding a reference to it after unbind.
        edtCommentInputView.setOnClickListener(null);
        edtCommentInputView = null;
        btnSendView.setOnClickListener(null);
        btnSendView = null;
    }
}
