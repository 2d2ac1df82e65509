/*
 * Hosts NotificationFragment inside the shared single-fragment layout, under a toolbar titled for
 * notifications. onCreate adds the fragment only when none with its tag is already present.
 */
package com.veltatix.youbo.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltatix.youbo.R;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.fragments.NotificationFragment;

public class NotificationActivity extends BaseActivity {
    Toolbar toolbar;
    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        UiHelper.setupToolbar(this, toolbar, getSupportActionBar(), getString(R.string.title_notifications));

        FragmentManager f = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager restores the earlier fragment under
        // the same tag, so this check keeps a second copy from being added.
        if (f.findFragmentByTag(NotificationFragment.TAG) == null) {
            FragmentTransaction trans = f.beginTransaction();

            trans.replace(R.id.fragment_holder, NotificationFragment.newInstance(), NotificationFragment.TAG);
            trans.commit();
        }
    }
}
