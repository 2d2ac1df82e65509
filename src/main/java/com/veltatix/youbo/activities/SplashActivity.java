/*
 * Runs the launch sequence: fetch the endpoint table, use it to fetch the app config, store that
 * config in preferences, then route to the next screen. The two requests are chained, so the
 * second starts only after the first succeeds. A failure in either one reaches the same final
 * callback.
 */
package com.veltatix.youbo.activities;

import android.content.Intent;
import android.os.Bundle;

import bolts.Task;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.requestmodels.GetAppConfigReqModel;
import com.veltatix.youbo.api.responsemodels.AppConfigGson;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.ToastHelper;

/**
 * The launcher. It loads the endpoint table from the server, then opens the dashboard for a
 * signed-in user and the sign-in screen for anyone else. When the table or the app config cannot
 * be loaded, the error is shown and the screen stays.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Endpoint key passed to CoreApiRequest for the app-config call.
     */
    private static final String APP_CONFIG_API = "d15a9ed4-37fe-e811-8207-1831bfb60712";

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings call fills the endpoint table, so it needs no entry of it.
        new CoreApiRequest<Void>(this, "").retrieveCoreApis()
                .onSuccessTask(task -> new CoreApiRequest<AppConfigGson>(this, APP_CONFIG_API, new GetAppConfigReqModel()) {
                }.execute())
                .continueWith(task -> {
            // Either request's error lands here, because onSuccessTask skips the config request
            // when the endpoint fetch fails and passes that fault on.
            if (task.isFaulted()) {
                ToastHelper.show(appContext, task.getError().getMessage());
            } else {
                // The config is saved before navigating, so the values are in preferences before
                // any later screen starts.
                saveAppConfig(task.getResult());
                openNextScreen();
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    // The chat limits the chat screens read: recall window (minutes), audio and video limits (seconds).
    private void saveAppConfig(AppConfigGson config) {
        // Numbers are stored as decimal strings; a recall_time of 15 becomes "15", and readers
        // must parse it back.
        PrefsManager.INSTANCE.putString("recall_time", String.valueOf(config.recall_time));
        PrefsManager.INSTANCE.putString("audio_limit", String.valueOf(config.audio_limit));
        PrefsManager.INSTANCE.putString("video_limit", String.valueOf(config.video_limit));
        PrefsManager.INSTANCE.putString("admin_user", config.admin_user);
    }

    private void openNextScreen() {
        if (PrefsManager.INSTANCE.getBoolean("is_logged_in")) {
            DashboardActivity.start(this);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }
}
