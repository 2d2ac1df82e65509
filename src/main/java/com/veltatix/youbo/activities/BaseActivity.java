/*
 * Base for the app's screens. It passes the base context and the view setup through
 * localeManager.setLocale, inflates the layout id a subclass returns from reconnectIfLoggedIn, and
 * only then lets ButterKnife bind views. Between onStart and onStop it listens on EventBus for a
 * ToggleEvent that forces a logout. Logout first asks the server while a wait dialog shows; on
 * success it tells ChatService to log out, clears the local session and restarts at SplashActivity
 * on a cleared task. A logout call made after that request was sent skips the server and does the
 * local steps at once.
 */
package com.veltatix.youbo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;

import bolts.Continuation;
import bolts.Task;

import com.veltatix.youbo.MobileApplication;
import com.veltatix.youbo.R;
import com.veltatix.youbo.fragments.WaitDialogFragment;
import com.weldania.ChatApplication;
import com.weldania.api.CoreApiRequest;
import com.weldania.base.BaseChatActivity;
import com.weldania.event.ToggleEvent;
import com.weldania.media2.AppLog;
import com.weldania.media2.LogoutHelper;
import com.weldania.media2.NotificationChannels;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.ServiceRequestSender;
import com.weldania.media2.ToastHelper;
import com.weldania.service.ChatService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class BaseActivity extends BaseChatActivity {

    /**
     * Set once a server logout request has been sent, and never cleared in the shown code. Every
     * later logout call therefore takes the local-only branch, including one after a failed
     * request.
     */
    private boolean logoutPending = false;

    /**
     * Dismisses the wait dialog if it is showing. Logout calls it when the request finishes and
     * again just before opening SplashActivity.
     */
    public synchronized void registerActionReceivers() {
        WaitDialogFragment.dismissIfShowing(getSupportFragmentManager());
    }

    /**
     * Shows the wait dialog unless it is already up. Logout calls it only when unregisterAction is
     * true, so a caller can log out without a blocking dialog.
     */
    public synchronized void unregisterActionReceivers() {
        WaitDialogFragment.showIfNotShowing(getSupportFragmentManager());
    }

    /**
     * Returns the layout resource id that setupViews passes to setContentView.
     */
    protected abstract int reconnectIfLoggedIn();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here makes resources loaded by this activity resolve in the
        // locale the manager sets.
        super.attachBaseContext(MobileApplication.localeManager.setLocale(newBase));
    }

    public void logout(boolean unregisterAction) {
        // A logout was already requested: clear the local session right away
        if (logoutPending) {
            // Dismisses any wait dialog left by the earlier request before this screen is left
            // behind.
            registerActionReceivers();
        Intent chatServiceIntent = new Intent(appContext, ChatService.class);
        chatServiceIntent.setAction("com.veltatix.youbo.logout");
        ServiceRequestSender.sendServiceRequest(appContext, chatServiceIntent);
        NotificationChannels.deleteNotificationChannel(getApplicationContext());
        new LogoutHelper().logout();
        Intent intent = new Intent(appContext, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back cannot return to a
        // logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(intent);
        return;
    }

        // Without network nothing is sent and only an error toast shows; logoutPending stays
        // unchanged.
        if (ChatApplication.isNetworkAvailable(appContext)) {
            try {
                String email = PrefsManager.INSTANCE.getString("email");

                // An empty or missing stored email ends the call silently: no request, no dialog,
                // no toast.
                if (!TextUtils.isEmpty(email)) {

                    JSONObject locJSON = new JSONObject();
                    locJSON.put("email", email);
                    locJSON.put("device_token", "");

                    if (unregisterAction) {
                        unregisterActionReceivers();
                    }
                    // Set before the request runs, so a second logout arriving while it is in
                    // flight takes the local-only branch.
                    logoutPending = true;

                    // The continuation runs on Task.UI_THREAD_EXECUTOR, so the dialog, the toast
                    // and the activity start all happen on the main thread.
                    new CoreApiRequest<Void>(this, "8f5a9ed4-37fe-e811-8207-1831bfb60712", locJSON) {}.execute().continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> response) {
                            // Runs before the outcome checks, so the dialog closes on success,
                            // failure and cancel alike.
                            registerActionReceivers();

                            // A cancelled request ends here with nothing further done.
                            if (!response.isCancelled()) {
                                if (response.isFaulted()) {
                                    AppLog.logException(response.getError());
                                    ToastHelper.show(appContext, getString(R.string.error_cannot_connect_server));
                                } else {
                                    Intent chatServiceIntent = new Intent(appContext, ChatService.class);
                                    chatServiceIntent.setAction("com.veltatix.youbo.logout");
                                    ServiceRequestSender.sendServiceRequest(appContext, chatServiceIntent);
                                    new LogoutHelper().logout();

                                    // The Handler is created on the UI thread, so after 1000 ms
                                    // the splash screen is started on the main looper.
                                    new Handler().postDelayed(() -> {

                                    registerActionReceivers();
                                    Intent intent = new Intent(appContext, SplashActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    appContext.startActivity(intent);

                                    }, 1000);

                                }
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            } catch (Exception e) {
                // Errors while building the JSON body or starting the request are logged and
                // swallowed, so the user stays on the current screen.
                AppLog.logException(e);
            }
        } else {
            ToastHelper.show(appContext, getString(R.string.error_cannot_connect_server));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps forceLogout limited to the time the
        // activity is visible. The pair must stay balanced, because EventBus rejects registering
        // the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void setupViews() {
        MobileApplication.localeManager.setLocale(this);
        // setContentView must run before ButterKnife.bind, which looks up views in the inflated
        // layout.
        setContentView(reconnectIfLoggedIn());
        ButterKnife.bind(this);
    }



    /**
     * ThreadMode.MAIN delivers the event on the main thread, as logout needs for toasts and
     * dialogs. Passing true shows the wait dialog during the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forceLogout(ToggleEvent event) {
        AppLog.logDebug("d;;", "Force logout user now.");
        logout(true);
    }

    /**
     * The search field searches the trimmed text on submit, and searches "" once it is cleared, so
     * the whole list shows again.
     */
    protected void searchFrom(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Leading and trailing spaces are dropped, so submitting "  cat " searches "cat".
                // Returning false leaves SearchView's default submit handling in place.
                search(query.trim());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing non-empty text runs no search; only a submit does.
                if (newText.isEmpty()) {
                    search("");
                }
                return false;
            }
        });
    }

    /** What a screen with a search field searches; see searchFrom. */
    protected void search(String query) {
    }
}
