/*
 * Gives the display name for a message sender id. It returns the localized "you" title when the id
 * matches the stored own id, and otherwise the contact's vCard nickname from the cached roster.
 * When no contact or vCard is cached, it returns the id as AppUtils.stripDomain leaves it.
 */
package com.weldania.media2;

import com.weldania.StringResourceIds;
import com.weldania.data.CacheManager;
import com.weldania.model.Roster;
import com.weldania.resources.StringResources;

public class SenderNameResolver {

    public String getSenderName(String from){
        String name = StringResources.getStringById(StringResourceIds.title_you);

        if (!PrefsManager.INSTANCE.getString("sender_user_jid").equals(from)) {
            Roster contact = CacheManager.contactStore.getRoster(from);
            if (contact != null && contact.getVcard() != null) {
                name = contact.getVcard().getNickName();
            } else {
                String stripped = AppUtils.stripDomain(from);
                name = stripped;
            }
        }

        return name;
    }
}
