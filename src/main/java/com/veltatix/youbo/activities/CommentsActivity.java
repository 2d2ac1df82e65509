package com.veltatix.youbo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.veltatix.youbo.R;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.fragments.PostCommentFragment;

/**
 * Hosts PostCommentFragment: the comments on one post. A posted comment sets RESULT_OK, which the
 * caller receives as request 101.
 */
public class CommentsActivity extends BaseActivity {
    private static final String EXT_POST_ID = "EXT_POST_ID";

    public static void start(Fragment fragment, String postId) {
        fragment.startActivityForResult(intent(fragment.getActivity(), postId), 101);
    }

    public static void start(Activity activity, String postId) {
        activity.startActivityForResult(intent(activity, postId), 101);
    }

    private static Intent intent(Context context, String postId) {
        return new Intent(context, CommentsActivity.class).putExtra(EXT_POST_ID, postId);
    }

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        UiHelper.setupToolbar(this, toolbar, getSupportActionBar(), getString(R.string.title_comments));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_holder, PostCommentFragment.newInstance(getIntent().getStringExtra(EXT_POST_ID)), PostCommentFragment.TAG)
                    .commit();
        }
    }
}
