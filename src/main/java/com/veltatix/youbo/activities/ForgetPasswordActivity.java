/*
 * Password-reset screen. onResetLinkBtnClicked, which the view binding wires to the reset button,
 * sends the trimmed email in a ForgotPasswordReqModel. The outcome is shown as a toast on the UI
 * thread: success closes the screen, while a fault leaves it open for another try.
 */
package com.veltatix.youbo.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.requestmodels.ForgotPasswordReqModel;
import com.veltatix.youbo.chatutil.UiHelper;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.ToastHelper;
import com.google.android.material.textfield.TextInputEditText;

public class ForgetPasswordActivity extends BaseActivity {

    Toolbar toolbar;
    TextInputEditText registeredEmailET;

    @Override
    protected int reconnectIfLoggedIn() {
        // Returns this screen's layout resource id.
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        UiHelper.setupToolbar(this, toolbar, getSupportActionBar(), getString(R.string.title_forget_password));
    }


    private void requestPasswordReset() {
        // Receivers are unregistered for the request and registered again in the callback,
        // whatever the outcome.
        unregisterActionReceivers();
        ForgotPasswordReqModel reqModel = new ForgotPasswordReqModel();
        reqModel.email = registeredEmailET.getText().toString().trim();
        reqModel.origin = 2;
        new CoreApiRequest<Void>(this, "ceb00c66-abf0-4951-b2bb-c2dadd626e08", reqModel) {
        }.execute().continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> apiResponse) {
                registerActionReceivers();
                // A cancelled request shows nothing and keeps the screen open.
                if (!apiResponse.isCancelled()) {
                    if (apiResponse.isFaulted()) {
                        ToastHelper.show(ForgetPasswordActivity.this, apiResponse.getError().getMessage());
                    } else {
                        ToastHelper.show(ForgetPasswordActivity.this, getString(R.string.msg_reset_link_sent_to_email));
                        finish();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    void onResetLinkBtnClicked(){
        requestPasswordReset();
    }

}
