package com.veltatix.youbo.activities;

import android.content.Intent;
import android.os.Bundle;

import bolts.Task;

import com.veltatix.youbo.R;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.ToastHelper;

/**
 * The launcher. It loads the endpoint table from the server, then opens the dashboard for a
 * signed-in user and the sign-in screen for anyone else. When the table cannot be loaded, the
 * error is shown and the screen stays.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings call fills the endpoint table, so it needs no entry of it.
        new CoreApiRequest<Void>(this, "").retrieveCoreApis().continueWith(task -> {
            if (task.isFaulted()) {
                ToastHelper.show(appContext, task.getError().getMessage());
            } else {
                openNextScreen();
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void openNextScreen() {
        if (PrefsManager.INSTANCE.getBoolean("is_logged_in")) {
            DashboardActivity.start(this);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
