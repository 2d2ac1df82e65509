/*
 * Handles paging results for PostCommentFragment's comments: at the end of the data it shows the
 * empty state only if the adapter is missing or empty, and on error it alerts the state's message.
 */
package com.veltatix.youbo.fragments;

import com.veltatix.youbo.repository.CommentRepository;
import com.veltatix.youbo.views.AlertHelper;

 class PostCommentCallback extends BasePaginateRepoFragment<CommentRepository.CommentState>.PaginateCallback<CommentRepository.CommentState> {
    final PostCommentFragment fragment;

    PostCommentCallback(PostCommentFragment postCommentFragment) {
        // The qualified super call makes the given fragment the enclosing instance of this inner
        // callback.
        postCommentFragment.super();
        fragment = postCommentFragment;
    }

    @Override
    public void onEndReached(CommentRepository.CommentState commentState) {
        fragment.showEmptyState(fragment.commentsAdapter == null || fragment.commentsAdapter.getItemCount() < 1);
    }

    @Override
    public void onError(CommentRepository.CommentState commentState) {
        AlertHelper.show(fragment.getActivity(), commentState.message);
    }
}
