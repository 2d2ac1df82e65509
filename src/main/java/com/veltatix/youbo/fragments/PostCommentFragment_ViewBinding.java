/*
 * Assigns PostCommentFragment's view fields from its inflated layout and wires the send button to
 * onSendClicked through a debouncing click listener. Unbind reverses both steps: it nulls the
 * fields and detaches the listener. The fragment field doubles as a bound flag, so unbind can run
 * only once.
 */
package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class PostCommentFragment_ViewBinding implements Unbinder {
  private PostCommentFragment fragment;

  /**
   * Kept so unbind can detach the click listener from this button.
   */
  private View sendButton;

  public PostCommentFragment_ViewBinding(final PostCommentFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    fragment.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    fragment.edtCommentInput = Utils.findRequiredViewAsType(source, R.id.edt_comment_input, "field 'edtCommentInput'", EmojiEditText.class);
    fragment.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_input_layout, "field 'commentLayout'", RelativeLayout.class);
    // Looked up without a type cast because these two fields are declared as plain View.
    fragment.commentViewDivider = Utils.findRequiredView(source, R.id.comment_view_divider, "field 'commentViewDivider'");
    fragment.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    fragment.mNoDataTxt = Utils.findRequiredViewAsType(source, R.id.no_data_txt, "field 'mNoDataTxt'", TextView.class);
    sendButton = Utils.findRequiredView(source, R.id.btn_send, "method 'onSendClicked'");
    // ButterKnife's debouncing listener drops a tap that arrives before the previous one has been
    // released, so a quick double tap calls onSendClicked once.
    sendButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onSendClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PostCommentFragment target = fragment;
    // A second unbind throws IllegalStateException instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.mRecyclerView = null;
    target.swipeRefresh = null;
    target.edtCommentInput = null;
    target.commentLayout = null;
    target.commentViewDivider = null;
    target.mNoData = null;
    target.mNoDataTxt = null;

    // Clearing the listener drops the button's reference to the anonymous listener, which captures
    // the fragment.
    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
