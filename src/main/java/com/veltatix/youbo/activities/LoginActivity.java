package com.veltatix.youbo.activities;

import android.content.Intent;

import bolts.Task;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.requestmodels.GetContactsReqModel;
import com.veltatix.youbo.api.requestmodels.GetProfileDetailReqModel;
import com.veltatix.youbo.api.responsemodels.GetContactsGson;
import com.veltatix.youbo.api.responsemodels.GetProfileDetailGson;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.ToastHelper;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

/**
 * Sign-in screen: e-mail and password give the token; the profile and the contact roster are then
 * stored and the dashboard opens. An empty field or a refused password shows a message and stays.
 */
public class LoginActivity extends LoginSyncActivity {

    private static final String TOKEN_API = "8e5a9ed4-37fe-e811-8207-1831bfb60712";

    TextInputEditText emailET;
    TextInputEditText passwordET;

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_login;
    }

    void onLoginBtnClicked() {
        final String email = emailET.getText().toString().trim();
        final String password = passwordET.getText().toString().trim();
        if (email.isEmpty()) {
            ToastHelper.show(this, getString(R.string.msg_enter_your_mail));
            return;
        }
        if (password.isEmpty()) {
            ToastHelper.show(this, getString(R.string.msg_enter_password));
            return;
        }

        unregisterActionReceivers();
        // The endpoint table is loaded first: the token request needs the token endpoint's URL.
        new CoreApiRequest<Void>(this, TOKEN_API).retrieveCoreApis()
                .onSuccessTask(task -> new CoreApiRequest<Void>(this, TOKEN_API).login(password, email))
                .onSuccessTask(task -> {
                    GetProfileDetailReqModel reqModel = new GetProfileDetailReqModel();
                    reqModel.email = email;
                    return new CoreApiRequest<GetProfileDetailGson>(this, "cb5a9ed4-37fe-e811-8207-1831bfb60712", reqModel) {
                    }.execute();
                })
                .onSuccessTask(profile -> {
                    saveProfile(profile);
                    GetContactsReqModel reqModel = new GetContactsReqModel();
                    reqModel.page_count = 0;
                    return new CoreApiRequest<List<GetContactsGson>>(this, "d05a9ed4-37fe-e811-8207-1831bfb60712", reqModel) {
                    }.execute();
                })
                .continueWith(contacts -> {
                    registerActionReceivers();
                    if (contacts.isFaulted()) {
                        // The token endpoint's 400 (wrong e-mail or password) arrives as UNAUTHORIZED_401.
                        String message = contacts.getError().getMessage();
                        ToastHelper.show(this, "UNAUTHORIZED_401".equals(message) ? getString(R.string.msg_wrong_login) : message);
                    } else if (!contacts.isCancelled()) {
                        saveRoster(contacts);
                        PrefsManager.INSTANCE.putBoolean("is_logged_in", true);
                        proceed();
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    void onForgetPasswordClicked() {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }
}
