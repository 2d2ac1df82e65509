package com.veltatix.youbo.activities;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.GroupInfoAdapter;
import com.weldania.data.CacheManager;

/**
 * Group info: the group name ("roster_jid" extra) and its members.
 */
public class GroupInfoActivity extends BaseActivity {

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        String groupJid = getIntent().getStringExtra("roster_jid");
        toolbar.setTitle(CacheManager.contactStore.getDisplayName(groupJid));
        RecyclerView members = findViewById(R.id.group_member_recycler);
        members.setLayoutManager(new LinearLayoutManager(this));
        members.setAdapter(new GroupInfoAdapter(this, CacheManager.groupUserStore.getParticipants(groupJid)));
    }
}
