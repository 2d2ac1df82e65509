/*
 * Maintains roster rows and their linked Vcard and UserInfo records for contacts that arrive as
 * Contact objects. addContact updates an existing roster and its vcard in place. For a new jid
 * with a nonblank nickname, it inserts a roster through addRoster and passes the contact to
 * CacheManager.dbStore. Lookups go by jid and take the first match. setRosterMute also broadcasts
 * the change inside the app, and clearActiveContactStates rewrites the active type with raw SQL.
 */
package com.weldania.data;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldania.ChatApplication;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.model.Roster;
import com.weldania.model.RosterDao;
import com.weldania.model.UserInfo;
import com.weldania.model.Vcard;
import com.weldania.v2.models.Contact;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class RosterManager
{
    /**
     * Replaces any stored UserInfo with the same key. The status and mobile number go through
     * trimOrEmpty first, and the number is then passed through formatPhoneNumber.
     */
    private void saveUserInfo(Contact contact) {
        UserInfo userInfo = new UserInfo();
        userInfo.setJid(contact.getJid());
        userInfo.setStatus(AppUtils.trimOrEmpty(contact.getStatus()));
        userInfo.setMobileNo(AppUtils.formatPhoneNumber(
                AppUtils.trimOrEmpty(contact.getMobileNumber())));
        userInfo.setEmail(contact.getEmail());
        ChatApplication.getDaoSession().getUserInfoDao().insertOrReplace(userInfo);
    }


    /**
     * Returns the first matching roster's vcard nickname as stored, without checking it for null
     * or blank.
     */
    public String getDisplayName(String jid) {
        QueryBuilder<Roster> qb = ChatApplication.getDaoSession().getRosterDao().queryBuilder();
        qb.where(RosterDao.Properties.Jid.eq(jid));
        List<Roster> rosters = qb.list();
        if (rosters != null && !rosters.isEmpty() && rosters.get(0).getVcard() != null) {
            // A matching roster without a vcard falls back to the stripped jid below.
            return rosters.get(0).getVcard().getNickName();
        } else {
            return AppUtils.stripDomain(jid);
        }
    }

    // Marks every live contact as an unknown contact.
    public void clearActiveContactStates() {
        // The two placeholders bind, in order, the new value "unknown_contact" and the matched
        // value "live_contact". Rows with any other active type are left alone.
        String updateQuery = " update ROSTER set " +
                RosterDao.Properties.IsActiveType.columnName + "=? where " +
                RosterDao.Properties.IsActiveType.columnName + "=?";
        ChatApplication.getDaoSession().getDatabase().execSQL(updateQuery,
                new Object[]{"unknown_contact", "live_contact"});
        // The raw update bypasses the session cache: drop cached rosters so reads see the new state.
        ChatApplication.getDaoSession().getRosterDao().detachAll();
    }

    /**
     * Any exception from the lookup or the updates is logged and swallowed, so the caller never
     * sees a failure.
     */
    public synchronized void setUnsentMessage(final Roster roster, final String unsentMessage) {
        try {
            QueryBuilder<Roster> qb = ChatApplication.getDaoSession().queryBuilder(Roster.class);
            // The stored row is looked up again by jid instead of using the passed roster, so the
            // change lands on the persisted entity for that jid.
            qb.where(RosterDao.Properties.Jid.eq((Object) roster.getJid()));
            List<Roster> rosters = qb.list();
            if (rosters != null && !rosters.isEmpty()) {
                Roster r = rosters.get(0);
                Vcard vcard = r.getVcard();
                vcard.setUnSentMessage(unsentMessage);
                ChatApplication.getDaoSession().getVcardDao().update(vcard);
                ChatApplication.getDaoSession().getRosterDao().update(r);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    /**
     * rosterType is also checked against "groupchat" below, to decide whether the contact's status
     * is pushed to chatStore.
     */
    public synchronized void addContact(Contact entry, String rosterType)
    {
        String jid = entry.getJid();
        if (this.hasRoster(jid))
        {
            // get(0) relies on hasRoster having just found a row for this jid.
            QueryBuilder<Roster> qb = ChatApplication.getDaoSession().queryBuilder(Roster.class);
            qb.where(RosterDao.Properties.Jid.eq(jid));
            Roster roster = qb.list().get(0);
            Vcard vcard;

            // A roster without a vcard gets a new one, keyed by the setJid below and stored by
            // insertOrReplace.
            if(roster.getVcard() != null)
            {
                vcard = roster.getVcard();
            }else
            {
                vcard = new Vcard();
            }
            vcard.setJid(jid);
            // ServerUserName is copied as is. The remaining fields go through trimOrEmpty, and the
            // active type and subscription are written to the roster instead of the vcard.
            vcard.setServerUserName(entry.getName());
            vcard.setNickName(AppUtils.trimOrEmpty(entry.getNickName()));
            roster.setIsActiveType(AppUtils.trimOrEmpty(entry.getIsActiveType()));
            roster.setSubscription(AppUtils.trimOrEmpty(entry.getSubscription()));
            vcard.setImage(AppUtils.trimOrEmpty(entry.getImage()));
            vcard.setEmail(AppUtils.trimOrEmpty(entry.getEmail()));
            vcard.setGroupType(AppUtils.trimOrEmpty(entry.getGroupType()));
            vcard.setImagePrivacyFlag(AppUtils.trimOrEmpty(entry.getImagePrivacyFlag()));
            vcard.setStatusPrivacyFlag(AppUtils.trimOrEmpty(entry.getStatusPrivacyFlag()));
            vcard.setLastSeenPrivacyFlag(AppUtils.trimOrEmpty(entry.getLastSeenPrivacyFlag()));
            vcard.setMobileNumberPrivacyFlag(AppUtils.trimOrEmpty(entry.getMobileNumberPrivacyFlag()));
            vcard.setCreatedAt(AppUtils.trimOrEmpty(entry.getCreated_at()));
            vcard.setGroupLatitude(AppUtils.trimOrEmpty(entry.getGroupLatitude()));
            vcard.setGroupLongitude(AppUtils.trimOrEmpty(entry.getGroupLongitude()));
            vcard.setGroupCategory(AppUtils.trimOrEmpty(entry.getGroupCategory()));

            // The roster is updated before the vcard is saved, and the UserInfo is written last.
            ChatApplication.getDaoSession().getRosterDao().update(roster);
            ChatApplication.getDaoSession().getVcardDao().insertOrReplace(vcard);

            saveUserInfo(entry);

            if(rosterType.equals("groupchat") && !AppUtils.trimOrEmpty(entry.getStatus()).isEmpty()) {
                CacheManager.chatStore.addStatus(entry.getStatus(), entry.getJid());
            }
        }else if(!AppUtils.trimOrEmpty(entry.getNickName()).isEmpty())
            {
                addRoster(jid, rosterType, AppUtils.trimOrEmpty(entry.getIsActiveType()), AppUtils.trimOrEmpty(entry.getSubscription()));
                // The whole contact is passed on with its rosterType after the bare roster row
                // exists.
                CacheManager.dbStore.saveContact(entry, rosterType);
        }
    }

    /**
     * An unknown jid changes nothing and sends no broadcast. Otherwise "mute_update_callback"
     * carries roster_jid and is_mute to local receivers after the row is updated.
     */
    public void setRosterMute(String rosterJid, Boolean isMute) {

        QueryBuilder<Roster> rosterQueryBuilder = ChatApplication.getDaoSession().queryBuilder(Roster.class);
        rosterQueryBuilder.where(RosterDao.Properties.Jid.eq(rosterJid));

        List<Roster> rosters = rosterQueryBuilder.list();
        if (!rosters.isEmpty()) {
            Roster roster = rosters.get(0);

            roster.setIsMute(isMute);
            ChatApplication.getDaoSession().update(roster);

            Intent intent = new Intent("mute_update_callback");
            intent.putExtra("roster_jid", rosterJid);
            intent.putExtra("is_mute", isMute);
            LocalBroadcastManager.getInstance(ChatApplication.getInstance()).sendBroadcast(intent);
        }
    }

    /**
     * A new roster starts unblocked, not blocked by the peer, and unmuted. insertOrReplace
     * overwrites a row with the same key, which resets those flags.
     */
    public void addRoster(String rosterJid, String rosterType, String isActiveType, String subscription) {
        Roster roster = new Roster();
        roster.setJid(rosterJid);
        roster.setRosterType(rosterType);
        roster.setIsActiveType(isActiveType);
        roster.setIsBlock(false);
        roster.setIsBlockedMe(false);
        roster.setIsMute(false);
        roster.setSubscription(subscription);
        ChatApplication.getDaoSession().getRosterDao().insertOrReplace(roster);
    }

    public Roster getRoster(final String jid) {
        // A null jid returns null without running a query.
        if (jid != null) {
            QueryBuilder<Roster> qb = ChatApplication.getDaoSession().queryBuilder(Roster.class);
            qb.where(RosterDao.Properties.Jid.eq(jid));
            List<Roster> rosters = qb.list();
            if (!rosters.isEmpty()) {
                return rosters.get(0);
            }
        }
        return null;
    }

    void clearRosters() {
        ChatApplication.getDaoSession().getRosterDao().deleteAll();
        // The roster table and CacheManager.dbStore are cleared together.
        CacheManager.dbStore.clear();
    }

    /**
     * The argument is compared against the Jid column, not an email.
     */
    public boolean hasRoster(String emailId) {
        return getRoster(emailId) != null;
    }
}
