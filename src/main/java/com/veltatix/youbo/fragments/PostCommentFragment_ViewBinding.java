package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji.widget.b_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.veltatix.youbo.R;

/**
 * Binds the comment screen's views and the send button click, and undoes both on unbind.
 */
public class PostCommentFragment_ViewBinding implements Unbinder {
  private PostCommentFragment fragment;

  private View sendButton;

  public PostCommentFragment_ViewBinding(final PostCommentFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRecyclerView = c_2.b(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    fragment.swipeRefresh = c_2.b(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    fragment.edtCommentInput = c_2.b(source, R.id.edt_comment_input, "field 'edtCommentInput'", b_2.class);
    fragment.commentLayout = c_2.b(source, R.id.comment_input_layout, "field 'commentLayout'", RelativeLayout.class);
    fragment.commentViewDivider = c_2.a(source, R.id.comment_view_divider, "field 'commentViewDivider'");
    fragment.mNoData = c_2.a(source, R.id.no_data, "field 'mNoData'");
    fragment.mNoDataTxt = c_2.b(source, R.id.no_data_txt, "field 'mNoDataTxt'", TextView.class);
    // The send button is kept in a field only so its listener can be removed on unbind.
    sendButton = c_2.a(source, R.id.btn_send, "method 'onSendClicked'");
    sendButton.setOnClickListener(new butterknife.c.b_2() {
      @Override
      public void a(View v) {
        // Clicks go straight to onSendClicked, which filters blank input.
        fragment.onSendClicked();
      }
    });
  }

  @Override
  public void a() {
    PostCommentFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.mRecyclerView = null;
    target.swipeRefresh = null;
    target.edtCommentInput = null;
    target.commentLayout = null;
    target.commentViewDivider = null;
    target.mNoData = null;
    target.mNoDataTxt = null;

    // The listener is cleared before the field is dropped so the button no longer holds the
    // fragment.
    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
