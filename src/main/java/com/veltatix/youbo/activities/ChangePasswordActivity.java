/*
 * Lets the user change their password: the save handler trims the three fields and sends the
 * current and new passwords in one request, or stops with a toast if the retyped password differs
 * from the new one. On success it shows a toast and closes the screen; on failure it shows the
 * error message and stays open. The fields and the save click are wired by
 * ChangePasswordActivity_ViewBinding.
 */
package com.veltatix.youbo.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.requestmodels.ChangePasswordReqModel;
import com.veltatix.youbo.chatutil.UiHelper;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.ToastHelper;
import com.google.android.material.textfield.TextInputEditText;

public class ChangePasswordActivity extends BaseActivity {

    Toolbar toolbar;
    TextInputEditText currentPassET;
    TextInputEditText newPassET;
    TextInputEditText retypePasset;

    @Override
    protected int reconnectIfLoggedIn() {
        // Returns this screen's layout resource id.
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        UiHelper.setupAccentToolbar(ChangePasswordActivity.this, toolbar, getSupportActionBar(), getString(R.string.title_change_password));
    }

    void onSaveBtnClicked(){
        // All three values are trimmed, so leading and trailing spaces never reach the server.
        String old_pass = currentPassET.getText().toString().trim();
        String new_pass = newPassET.getText().toString().trim();
        String re_pass = retypePasset.getText().toString().trim();

        // Equality of the retyped and new values is the only check made here: three empty fields
        // compare equal and are sent as empty strings.
        if (!re_pass.equals(new_pass)) {
            ToastHelper.show(ChangePasswordActivity.this,getString(R.string.msg_password_not_match));
            return;
        }

        changePassword(old_pass,new_pass);
    }

    private void changePassword(String old_pass, String new_pass) {

        // Receivers stay unregistered while the request runs and are registered again in the
        // continuation, before the result is handled.
        unregisterActionReceivers();

        ChangePasswordReqModel reqModel = new ChangePasswordReqModel();
        reqModel.old_password = old_pass;
        reqModel.new_password = new_pass;

        CoreApiRequest<Void> request = new CoreApiRequest<Void>(this, "a9ca45c1-1a08-4525-826f-79def7204ae6", reqModel) {

        };
        request.execute().continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {

                registerActionReceivers();

                if (!task.isCancelled()) {
                    if (task.isFaulted()) {
                        ToastHelper.show(ChangePasswordActivity.this,task.getError().getMessage());
                    }
                    else {
                        ToastHelper.show(ChangePasswordActivity.this, getString(R.string.msg_password_changed_success));
                        finish();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
