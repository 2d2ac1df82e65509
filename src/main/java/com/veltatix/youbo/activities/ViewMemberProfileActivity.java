/*
 * Fetches one member's profile from the server by e-mail and binds it into the profile views. The
 * e-mail arrives as an Intent extra from either start overload and is copied into the request
 * model. That same address is reused when binding, so the address shown is the one requested, not
 * one taken from the response. The request result is handled on the UI thread.
 */
package com.veltatix.youbo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import bolts.Task;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.requestmodels.GetProfileDetailReqModel;
import com.veltatix.youbo.api.responsemodels.GetProfileDetailGson;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.views.AlertHelper;
import com.weldania.api.CoreApiRequest;

/**
 * Another member's profile, looked up by e-mail: avatar, nickname, rank and joined date.
 */
public class ViewMemberProfileActivity extends BaseActivity {
    private static final String EXT_EMAIL = "EXT_EMAIL";

    public static void start(Activity activity, String email) {
        activity.startActivity(intent(activity, email));
    }

    /**
     * Uses the fragment's host activity as the Intent context, so the fragment must be attached
     * when this is called.
     */
    public static void start(Fragment fragment, String email) {
        fragment.startActivity(intent(fragment.getActivity(), email));
    }

    private static Intent intent(Context context, String email) {
        return new Intent(context, ViewMemberProfileActivity.class).putExtra(EXT_EMAIL, email);
    }

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_view_member_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        UiHelper.setupToolbar(this, toolbar, getSupportActionBar(), getString(R.string.title_profile));

        GetProfileDetailReqModel reqModel = new GetProfileDetailReqModel();
        reqModel.email = getIntent().getStringExtra(EXT_EMAIL);
        new CoreApiRequest<GetProfileDetailGson>(this, "cb5a9ed4-37fe-e811-8207-1831bfb60712", reqModel) {
        }.execute().continueWith(response -> {
            // A fault shows its message in a dialog, since this activity is what AlertHelper
            // receives. A cancelled request binds nothing and shows nothing.
            if (response.isFaulted()) {
                AlertHelper.show(this, response.getError().getMessage());
            } else if (!response.isCancelled()) {
                bindProfile(reqModel.email, response.getResult());
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void bindProfile(String email, GetProfileDetailGson profile) {
        ImageLoader.loadProfileImage(this, profile.avatar_url, (ImageView) findViewById(R.id.member_profile_img));
        ((TextView) findViewById(R.id.member_nickname_tv)).setText(profile.nickname);
        ((TextView) findViewById(R.id.member_email_tv)).setText(email);
        // The transparent placeholder leaves the rank image area empty until the image loads.
        // Below it, ranking_level is turned into text and put into the text_rank string; level 3,
        // for example, is formatted in as "3".
        ImageLoader.loadImageWithPlaceholder(this, profile.rank_image_url, (ImageView) findViewById(R.id.member_rank_img), R.color.transparent);
        ((TextView) findViewById(R.id.member_rank_tv)).setText(getString(R.string.text_rank, String.valueOf(profile.ranking_level)));
        TextView joined = findViewById(R.id.member_joined_date_tv);
        joined.setText(getString(R.string.profile_joined_date, DateFormatter.formatDateMonth(this, profile.created_date)));
        // The date text is always set but shown only for a positive created_date; 0 or a negative
        // value hides the line.
        joined.setVisibility(profile.created_date > 0 ? View.VISIBLE : View.GONE);
    }
}
