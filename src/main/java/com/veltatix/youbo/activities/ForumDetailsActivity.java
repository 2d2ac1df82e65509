package com.veltatix.youbo.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.veltatix.youbo.R;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.fragments.ForumDetailsFragment;

/**
 * Hosts ForumDetailsFragment: one topic with its comments. A new comment sets RESULT_OK, which the
 * forum list receives as request 101.
 */
public class ForumDetailsActivity extends BaseActivity {

    public static void open(Fragment fragment, String forumId) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ForumDetailsActivity.class)
                .putExtra("EXT_FORUM_ID", forumId), 101);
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
        UiHelper.setupToolbar(this, toolbar, getSupportActionBar(), getString(R.string.title_topic));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_holder, ForumDetailsFragment.newInstance(getIntent().getStringExtra("EXT_FORUM_ID")), ForumDetailsFragment.TAG)
                    .commit();
        }
    }
}
