/*
 * Butter Knife binding for DashboardActivity that assigns the toolbar, title, profile button,
 * profile and rank images, view pager, search bar and bottom navigation from the root view. It
 * also wires the profile button to onProfileBtnClicked through a debounced listener. unbind nulls
 * these fields, detaches the listener and throws IllegalStateException if called a second time.
 */
package com.veltatix.youbo.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View profileBtnView;

  /**
   * Each lookup is required and typed, so a missing id or a view of the wrong class throws during
   * construction.
   */
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_btn, "field 'profileBtn' and method 'onProfileBtnClicked'");
    target.profileBtn = Utils.castView(view, R.id.profile_btn, "field 'profileBtn'", RelativeLayout.class);
    profileBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileBtnClicked();
      }
    });
    target.userProfileImg = Utils.findRequiredViewAsType(source, R.id.user_profile_img, "field 'userProfileImg'", CircularImageView.class);
    target.profileRankImg = Utils.findRequiredViewAsType(source, R.id.profile_rank_img, "field 'profileRankImg'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.searchBarView = Utils.findRequiredViewAsType(source, R.id.search_bar_view, "field 'searchBarView'", SearchView.class);
    target.navigationMain = Utils.findRequiredViewAsType(source, R.id.navigation_main, "field 'navigationMain'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // target becomes null after the first unbind, so this guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.profileBtn = null;
    target.userProfileImg = null;
    target.profileRankImg = null;
    target.mViewPager = null;
    target.searchBarView = null;
    target.navigationMain = null;

    // Removing the listener drops the handler's reference to the activity.
    profileBtnView.setOnClickListener(null);
    profileBtnView = null;
  }
}
