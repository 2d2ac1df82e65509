/*
 * Finishes a login. saveProfile stores the signed-in user's profile in PrefsManager and clears the
 * is_logout flag. saveRoster rebuilds the cached contacts from the fetched roster. onLoginResult
 * closes the wait dialog, starts group sync and moves to the dashboard. Callers pass completed
 * Tasks holding the server responses.
 */
package com.veltatix.youbo.activities;

import bolts.Task;

import com.veltatix.youbo.api.responsemodels.GetContactsGson;
import com.veltatix.youbo.api.responsemodels.GetProfileDetailGson;
import com.veltatix.youbo.chatutil.ChatServiceStarter;
import com.veltatix.youbo.chatutil.LogUtil;
import com.weldania.data.CacheManager;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.ContactHelper;
import com.weldania.media2.PrefsManager;
import com.weldania.v2.models.Contact;

import java.util.List;

public abstract class LoginSyncActivity extends BaseActivity {

    public void proceed() {
        onLoginResult();
    }

    protected void saveRoster(Task<List<GetContactsGson>> response) {
        List<GetContactsGson> contactGson = response.getResult();
        // Runs before the loop, so an empty roster still clears the existing active contact
        // states.
        CacheManager.contactStore.clearActiveContactStates();
        for (GetContactsGson gson: contactGson) {
            AppLog.logWarning("roster callback::","roster jid:::" + gson.jid);
            Contact contact = new Contact();
            contact.setJid(gson.jid);
            // The display name is the jid with its domain removed, while the email field is filled
            // from username.
            contact.setName(ContactHelper.removeDomain(gson.jid, this));
            contact.setEmail(gson.username);
            contact.setNickName(AppUtils.trimOrEmpty(gson.nickname));
            contact.setImage(gson.avatar_url);
            contact.setStatus(gson.status);
            // Every roster entry is stored as a live_contact and added with the "chat" argument.
            contact.setIsActiveType("live_contact");
            CacheManager.contactStore.addContact(contact, "chat");
        }
    }

    protected void saveProfile(Task<GetProfileDetailGson> response) {
        GetProfileDetailGson gson = response.getResult();
        PrefsManager.INSTANCE.putString("email", gson.username);
        // The stored username is the jid without its domain, while sender_user_jid keeps the full
        // jid.
        PrefsManager.INSTANCE.putString("username", AppUtils.stripDomain(gson.jid));
        PrefsManager.INSTANCE.putString("profile_image", gson.avatar_url);
        PrefsManager.INSTANCE.putString("user_status", gson.status);
        PrefsManager.INSTANCE.putString("sender_user_jid", gson.jid);
        PrefsManager.INSTANCE.putString("nickname", gson.nickname);
        PrefsManager.INSTANCE.putLong("user_joined_date", gson.created_date);
        PrefsManager.INSTANCE.putInt("user_rank_level", gson.ranking_level);
        PrefsManager.INSTANCE.putInt("user_rank_value", gson.ranking_level_value);
        PrefsManager.INSTANCE.putInt("user_experience_point", gson.experience_point);
        PrefsManager.INSTANCE.putInt("user_next_level_point", gson.next_level_balance_point);
        PrefsManager.INSTANCE.putString("user_rank_image_url", gson.rank_image_url);
        PrefsManager.INSTANCE.putInt("user_overview_rank_level", gson.overview_ranking_level);

        // Written after every profile field, so is_logout becomes false only once the profile has
        // been stored.
        PrefsManager.INSTANCE.putBoolean("is_logout", false);
    }

    @Override
    protected void onLoginResult() {
        // Closes the wait dialog before the screen is left.
        registerActionReceivers();
        try {
            // A failure to start group sync is only logged and does not block the move to the
            // dashboard.
            ChatServiceStarter.startGroupsSync(appContext);
        } catch (Exception e) {
            LogUtil.logError("d;;loginChat", e);
        }
        DashboardActivity.start(this);
        // finish removes this screen, so Back from the dashboard does not return to the login
        // flow.
        finish();
    }

}
