/*
 * Connects a MyProfileFragment to its inflated layout. The constructor looks up each required view
 * by id, assigns it to the fragment's field, and attaches click listeners that call the fragment's
 * edit-image, change-password and logout handlers. unbind reverses this: it nulls the fragment's
 * fields and the stored button views and removes their listeners. Call unbind at most once per
 * instance; a second call finds target null and throws.
 */
package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomSpinner;
import com.google.android.material.textfield.TextInputEditText;

public class MyProfileFragment_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind; a null value marks the binding as already released.
     */
    private MyProfileFragment target;

    /**
     * The button views are kept only so unbind can detach their listeners.
     */
    private View editImgBtnView;
    private View changePasswordBtnView;
    private View logoutBtnView;

    public MyProfileFragment_ViewBinding(final MyProfileFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an error naming the field when the id is missing or the
        // view has another type, so the layout must contain every id used here.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.userProfileImg = Utils.findRequiredViewAsType(source, R.id.user_profile_img, "field 'userProfileImg'", CircularImageView.class);
        target.userEmailET = Utils.findRequiredViewAsType(source, R.id.user_profile_email_et, "field 'userEmailET'", TextInputEditText.class);
        target.userNicknameET = Utils.findRequiredViewAsType(source, R.id.user_profile_nickname_et, "field 'userNicknameET'", TextInputEditText.class);
        target.userJoinedDateTV = Utils.findRequiredViewAsType(source, R.id.user_profile_joined_date_tv, "field 'userJoinedDateTV'", TextView.class);
        target.userEXPTV = Utils.findRequiredViewAsType(source, R.id.user_profile_exp, "field 'userEXPTV'", TextView.class);
        target.appVersionTV = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'appVersionTV'", TextView.class);
        target.rankRecycler = Utils.findRequiredViewAsType(source, R.id.user_profile_rank_recycler, "field 'rankRecycler'", RecyclerView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", CustomSpinner.class);
        editImgBtnView = Utils.findRequiredView(source, R.id.user_edit_img_btn, "method 'onEditImgBtnClicked'");
        // DebouncingOnClickListener ignores rapid repeat clicks; for example, a double tap opens
        // one picker dialog, not two.
        editImgBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEditImgBtnClicked();
            }
        });
        changePasswordBtnView = Utils.findRequiredView(source, R.id.change_password_btn, "method 'onChangePasswordBtnClciked'");
        changePasswordBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onChangePasswordBtnClciked();
            }
        });
        logoutBtnView = Utils.findRequiredView(source, R.id.logout_btn, "method 'onLogoutBtnClicked'");
        logoutBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLogoutBtnClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MyProfileFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.swipeRefresh = null;
        target.userProfileImg = null;
        target.userEmailET = null;
        target.userNicknameET = null;
        target.userJoinedDateTV = null;
        target.userEXPTV = null;
        target.appVersionTV = null;
        target.rankRecycler = null;
        target.spinner = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the fragment.
        editImgBtnView.setOnClickListener(null);
        editImgBtnView = null;
        changePasswordBtnView.setOnClickListener(null);
        changePasswordBtnView = null;
        logoutBtnView.setOnClickListener(null);
        logoutBtnView = null;
    }
}
