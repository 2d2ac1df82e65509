package com.veltatix.youbo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.veltatix.youbo.R;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.fragments.CommunitySelectedFragment;
import com.veltatix.youbo.fragments.ForumFragment;

/**
 * One community: its forum topics (ForumFragment) under a header with the community's photo and
 * title, and a menu to search its topics or create one. Tapping the header opens the community's
 * own page (CommunitySelectedFragment: check-in, subscription, posts) in a second instance.
 */
public class ForumActivity extends BaseActivity {
    private static final String EXT_COMMUNITY_ID = "EXT_COMMUNITY_ID";
    private static final String EXT_TITLE = "EXT_TITLE";
    private static final String EXT_URL_PHOTO = "EXT_URL_PHOTO";
    private static final String EXT_COMMUNITY_PAGE = "EXT_COMMUNITY_PAGE";

    private String communityId;
    private boolean communityPage;

    public static void start(Context context, String communityId, String title, String urlPhoto) {
        context.startActivity(new Intent(context, ForumActivity.class)
                .putExtra(EXT_COMMUNITY_ID, communityId)
                .putExtra(EXT_TITLE, title)
                .putExtra(EXT_URL_PHOTO, urlPhoto));
    }

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_community_forum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        communityId = getIntent().getStringExtra(EXT_COMMUNITY_ID);
        communityPage = getIntent().getBooleanExtra(EXT_COMMUNITY_PAGE, false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        UiHelper.setupToolbar(this, toolbar, getSupportActionBar(), "");
        ((TextView) findViewById(R.id.community_title)).setText(getIntent().getStringExtra(EXT_TITLE));
        ImageLoader.loadProfileImage(this, getIntent().getStringExtra(EXT_URL_PHOTO), (ImageView) findViewById(R.id.community_photo));
        if (!communityPage) {
            findViewById(R.id.community_header).setOnClickListener(v ->
                    startActivity(new Intent(getIntent()).putExtra(EXT_COMMUNITY_PAGE, true)));
        }

        if (savedInstanceState == null) {
            Fragment fragment = communityPage ? CommunitySelectedFragment.newInstance(communityId) : ForumFragment.newInstance(communityId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_holder, fragment, communityPage ? CommunitySelectedFragment.TAG : ForumFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!communityPage) {
            getMenuInflater().inflate(R.menu.menu_forum, menu);
            searchFrom((SearchView) menu.findItem(R.id.action_search).getActionView());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void search(String query) {
        ((ForumFragment) getSupportFragmentManager().findFragmentByTag(ForumFragment.TAG)).search(query);
    }

    /**
     * CreateTopicActivity's topic types: 1 photo, 3 link, 4 rich text. It is started from the
     * forum list so a created topic (RESULT_OK, request 101) reloads that list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int topicType = item.getItemId() == R.id.action_photo_topic ? 1
                : item.getItemId() == R.id.action_link_topic ? 3
                : item.getItemId() == R.id.action_text_topic ? 4 : -1;
        if (topicType == -1) return super.onOptionsItemSelected(item);
        Fragment forum = getSupportFragmentManager().findFragmentByTag(ForumFragment.TAG);
        forum.startActivityForResult(new Intent(this, CreateTopicActivity.class)
                .putExtra("topic_type", topicType)
                .putExtra(EXT_COMMUNITY_ID, communityId), 101);
        return true;
    }
}
