/*
 * Provides static UI helpers: dp-to-pixel conversion, a themed profile popup, toolbar setup with a
 * back arrow, and addContact. addContact chains Bolts tasks to add a user on the server, fetch
 * their details, store them locally, send them a greeting and then reload and store the contact
 * list. Its result task reports true after the list is stored, false when the contact is already
 * known locally, or an error.
 */
package com.veltatix.youbo.chatutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.veltatix.youbo.MobileApplication;
import com.veltatix.youbo.R;
import com.veltatix.youbo.api.requestmodels.AddRemoveContactReqModel;
import com.veltatix.youbo.api.requestmodels.GetContactsReqModel;
import com.veltatix.youbo.api.responsemodels.GetContactsGson;
import com.weldania.api.CoreApiRequest;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;
import com.weldania.resources.StringResources;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.ContactHelper;
import com.weldania.v2.models.Contact;

import java.util.List;

public class UiHelper {
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 1.5 gives 15.5, which truncates to 15, and 3 dp gives 4.5 + 0.5, which becomes
        // 5.
        return (int) ((float) dp * density + 0.5f);
    }

    public static PopupMenu showProfilePopupMenu(View view) {
        // The theme wrapper applies ChatPopupTheme to the popup without changing the view's own
        // context. The menu is already showing when it is returned, so callers attach click
        // listeners to the live menu.
        Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.ChatPopupTheme);
        PopupMenu popupMenu = new PopupMenu(wrapper, view, 0);
        popupMenu.getMenuInflater().inflate(R.menu.user_profile_menu, popupMenu.getMenu());
        popupMenu.show();
        return popupMenu;
    }

    /**
     * The returned task is completed by the code below rather than by the request chain directly.
     * A failure in any of the three requests passes through the onSuccessTask steps unchanged and
     * reaches the final continuation as an error.
     */
    public static Task<Boolean> addContact(final Activity activity, final String username) {
        final TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        if (username != null && !username.isEmpty()) {
            //Check if contact is already in user's roster
            if(!CacheManager.dbStore.containsContact(username)) {

                // Capture boxes carry the target username and the greeting text into the anonymous
                // continuations below. The greeting text is read from resources now, before any
                // request starts.
                final Capture<String> finalToUser = new Capture<>(username);
                final Capture<String> message = new Capture<>(StringResources.getStringById(R.string.txt_chat_hello));
                AddRemoveContactReqModel addRemoveContactReqModel = new AddRemoveContactReqModel();
                addRemoveContactReqModel.contact_username = finalToUser.get();
                CoreApiRequest<Void> addContactRequest = new
                        CoreApiRequest<Void>(activity, "c65a9ed4-37fe-e811-8207-1831bfb60712",
                        addRemoveContactReqModel) {
                };
                // First request: it sends contact_username, and its Void result only signals
                // success.
                Task<Void> contactAdded = addContactRequest.execute();

                // Runs only if the add request succeeded. It requests the contact's details using
                // the same username.
                Task<GetContactsGson> userInfoFetched = contactAdded.onSuccessTask(new Continuation<Void, Task<GetContactsGson>>() {
                    @Override
                    public Task<GetContactsGson> then(Task<Void> r) {
                        AddRemoveContactReqModel addRemoveContactReqModel = new AddRemoveContactReqModel();
                        addRemoveContactReqModel.contact_username = finalToUser.get();
                        CoreApiRequest<GetContactsGson> getUserInfoApiRequest = new
                                CoreApiRequest<GetContactsGson>(activity, "a85b02cd-c77c-e911-aa10-9ee1e11f3927",
                                addRemoveContactReqModel) {
                        };
                        return getUserInfoApiRequest.execute();
                    }
                });

                Task<List<GetContactsGson>> rosterFetched = userInfoFetched.onSuccessTask(new Continuation<GetContactsGson, Task<List<GetContactsGson>>>() {
                    @Override
                    public Task<List<GetContactsGson>> then(Task<GetContactsGson> r) {
                        // userInfo is the single contact returned by the second request. Its
                        // fields fill a local Contact stored as unknown_contact.
                        GetContactsGson userInfo = r.getResult();
                        //add the contact into the local roster table
                        CacheManager.contactStore.clearActiveContactStates();
                        Contact fullContact = new Contact();
                        fullContact.setJid(userInfo.jid);
                        fullContact.setName(ContactHelper.removeDomain(userInfo.jid, activity));
                        fullContact.setNickName(AppUtils.trimOrEmpty(userInfo.nickname));
                        fullContact.setImage(userInfo.avatar_url);
                        fullContact.setEmail(userInfo.username);
                        fullContact.setStatus(userInfo.status);
                        fullContact.setIsActiveType("unknown_contact");
                        CacheManager.contactStore.addContact(fullContact, "chat");

                        String toUsers = finalToUser.get().replace("@", "_");
                        Message greeting = new Message();
                        greeting.setMsgType("text");
                        greeting.setIsDeleted(false);

                        MessageDetail greetingDetail = new MessageDetail();
                        greetingDetail.setMessageType("text");
                        greetingDetail.setMessage(message.get());

                        // The id comes from MobileApplication, so the activity's application must
                        // be a MobileApplication.
                        String msgId = ((MobileApplication)activity.getApplication()).generateMessageId();

                        greeting.setChatUser(ContactHelper.appendDomain(toUsers, activity));
                        greeting.setMsgType(greetingDetail.getMessageType());
                        greeting.setChatType("chat");
                        greeting.setMid(msgId);
                        greeting.setIsSender(true);
                        greeting.setIsRecall(false);
                        greeting.setIsDeleted(false);
                        greeting.setStatus("N");
                        greeting.setMsgTime(AppUtils.getTimestamp());
                        greeting.setMsgBody(AppUtils.getDefaultConfig().toJson(greetingDetail));

                        ((MobileApplication)activity.getApplication()).processChatMessage(greeting, "chat");

                        // The greeting has already been handed to processChatMessage at this
                        // point, so a failure of the roster request still leaves the contact
                        // stored and the greeting processed.
                        GetContactsReqModel getContactsReqModel = new GetContactsReqModel();
                        getContactsReqModel.page_count = 0;
                        //get the updated roster from the server
                        CoreApiRequest<List<GetContactsGson>> apiRequest = new
                                CoreApiRequest<List<GetContactsGson>>(activity, "d05a9ed4-37fe-e811-8207-1831bfb60712",
                                getContactsReqModel) {
                        };
                        return apiRequest.execute();
                    }
                });
                // continueWith runs whether the chain succeeded or failed, and turns that outcome
                // into the result task.
                rosterFetched.continueWith(new Continuation<List<GetContactsGson>, Void>() {
                    @Override
                    public Void then(Task<List<GetContactsGson>> rosterResult) {
                        // A cancelled chain sets neither a result nor an error on the result task.
                        if (!rosterResult.isCancelled()) {
                            // A fault from any of the three requests arrives here, because
                            // onSuccessTask skips its body and forwards the error.
                            if (rosterResult.isFaulted()) {
                                Exception error = rosterResult.getError();
                                result.setError(error);
                            } else {
                                List<GetContactsGson> dataArray = rosterResult.getResult();
                                //reset the contact table before storing the fetched contacts
                                CacheManager.contactStore.clearActiveContactStates();
                                for (GetContactsGson contacts : dataArray) {
                                    AppLog.logWarning("roster callback::", "roster jid:::" + contacts.jid);
                                    Contact fullContact = new Contact();
                                    fullContact.setJid(contacts.jid);
                                    fullContact.setName(ContactHelper.removeDomain(contacts.jid, activity));
                                    fullContact.setNickName(AppUtils.trimOrEmpty(contacts.nickname));
                                    fullContact.setImage(contacts.avatar_url);
                                    fullContact.setEmail(contacts.username);
                                    fullContact.setStatus(contacts.status);
                                    fullContact.setIsActiveType("live_contact");
                                    CacheManager.contactStore.addContact(fullContact, "chat");
                                }
                                // true is reported only after every fetched contact has been
                                // stored.
                                result.setResult(true);
                            }
                        }
                        return null;
                    }
                });
            }
            else
            {
                result.setResult(false);
            }
        }
        else
        {
            // A null or empty username fails immediately with the msg_enter_mail message, and no
            // request is sent.
            result.setError(new Exception(StringResources.getStringById(R.string.msg_enter_mail)));
        }

        // The task is usually still pending when returned, so callers should continue on it rather
        // than read its result at once.
        return result.getTask();
    }

    /**
     * Shows the up arrow, sets the title, paints the toolbar with the accent color and tints its
     * arrow and title with the primary color, and makes the arrow finish the activity. A single
     * try covers all the steps, so a failure, for example a null supportActionBar or navigation
     * icon, is logged and the remaining steps are skipped.
     */
    public static void setupToolbar(Activity activity, Toolbar toolbar,
                                    ActionBar supportActionBar, String title) {
        try {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(title);
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
            // SRC_IN replaces the colour of the icon's opaque pixels with the primary color and
            // keeps the icon's shape.
            toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            toolbar.setNavigationOnClickListener(view -> activity.finish());
            toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Works like setupToolbar but leaves the toolbar background unchanged and uses the accent
     * color for both the arrow and the title.
     */
    public static void setupAccentToolbar(Activity activity, Toolbar toolbar,
                                    ActionBar supportActionBar, String title) {
        try {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(title);
            toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            toolbar.setNavigationOnClickListener(view -> activity.finish());
            toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }
}
