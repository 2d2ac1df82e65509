/*
 * Stores contact details as Vcard rows keyed by jid, plus one UserInfo row per contact.
 * saveContact merges a Contact into the existing vcard or a new one, then writes the UserInfo. The
 * other methods find vcards by jid, email or group membership, and search live chat rosters by
 * nickname. clear empties both the vcard and user info tables.
 */
package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.media2.AppUtils;
import com.weldania.model.GroupUser;
import com.weldania.model.GroupUserDao;
import com.weldania.model.Roster;
import com.weldania.model.RosterDao;
import com.weldania.model.UserInfo;
import com.weldania.model.Vcard;
import com.weldania.model.VcardDao;
import com.weldania.v2.models.Contact;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class VcardManager
{

    /**
     * insertOrReplace overwrites any UserInfo with the same key. The status is trimmed, and the
     * mobile number is trimmed and then formatted.
     */
    private void saveUserInfo(Contact entity)
    {
        UserInfo userInfo = new UserInfo();
        userInfo.setJid(entity.getJid());
        userInfo.setEmail(entity.getEmail());
        userInfo.setStatus(AppUtils.trimOrEmpty(entity.getStatus()));
        userInfo.setMobileNo(AppUtils.formatPhoneNumber(
                AppUtils.trimOrEmpty(entity.getMobileNumber())));
        userInfo.setEmail(entity.getEmail());
        ChatApplication.getDaoSession().getUserInfoDao().insertOrReplace(userInfo);
    }

    private void clearUserInfos()
    {
        ChatApplication.getDaoSession().getUserInfoDao().deleteAll();
    }

    public void clear()
    {
        ChatApplication.getDaoSession().getVcardDao().deleteAll();
        clearUserInfos();
    }

    public void updateVcard(Vcard entity)
    {
        // Uses update rather than insert, so the vcard must already be stored.
        ChatApplication.getDaoSession().getVcardDao().update(entity);
    }

    public void saveContact(Contact entity, String chatType)
    {
        String jid = entity.getJid();
        Vcard vcard = null;
        QueryBuilder<Vcard> qb = ChatApplication.getDaoSession()
                .queryBuilder(Vcard.class);

        qb.where(VcardDao.Properties.Jid.eq(jid));
        List<Vcard> vcards= qb.list();
        // An existing vcard keeps its stored nickname; only a new vcard takes the nickname from
        // the contact.
        if(AppUtils.isNotEmpty(vcards))
        {
            vcard = vcards.get(0);
        }else
        {
            vcard = new Vcard();
            vcard.setJid(jid);
            vcard.setNickName(AppUtils.trimOrEmpty(entity.getNickName()));
        }

        // These fields overwrite the stored values on every save, whether the vcard is new or
        // existing.
        vcard.setImage(AppUtils.trimOrEmpty(entity.getImage()));
        vcard.setServerUserName(entity.getName());
        vcard.setEmail(AppUtils.trimOrEmpty(entity.getEmail()));
        vcard.setGroupType(AppUtils.trimOrEmpty(entity.getGroupType()));
        vcard.setImagePrivacyFlag(AppUtils.trimOrEmpty(entity.getImagePrivacyFlag()));
        vcard.setStatusPrivacyFlag(AppUtils.trimOrEmpty(entity.getStatusPrivacyFlag()));
        vcard.setLastSeenPrivacyFlag(AppUtils.trimOrEmpty(entity.getLastSeenPrivacyFlag()));
        vcard.setMobileNumberPrivacyFlag(AppUtils.trimOrEmpty(entity.getMobileNumberPrivacyFlag()));
        vcard.setGroupCategory(AppUtils.trimOrEmpty(entity.getGroupCategory()));
        vcard.setGroupLatitude(AppUtils.trimOrEmpty(entity.getGroupLatitude()));
        vcard.setGroupLongitude(AppUtils.trimOrEmpty(entity.getGroupLongitude()));
        vcard.setSponsorGroup(AppUtils.trimOrEmpty(entity.getSponsorGroup()));
        vcard.setCreatedAt(AppUtils.trimOrEmpty(entity.getCreated_at()));

        // The merged vcard is written before the UserInfo, which is replaced by saveUserInfo.
        ChatApplication.getDaoSession().getVcardDao().insertOrReplace(vcard);

        saveUserInfo(entity);
    }

    /**
     * Matches on email, not jid. Returns true only when the first vcard with that email has a
     * non-null nickname.
     */
    public boolean containsContact(String emailId) {
        Vcard vcard = getVcardByEmail(emailId);
        return vcard != null && vcard.getNickName() != null;
    }

    public List<Vcard> getGroupMembers(String groupJid)
    {
        QueryBuilder<Vcard> qb = ChatApplication.getDaoSession()
                .getVcardDao().queryBuilder();
        qb.orderAsc(VcardDao.Properties.NickName);
        // Joins Vcard.Jid to GroupUser.UserJid and keeps rows whose group jid matches. The result
        // has one vcard per matching GroupUser row, sorted by nickname ascending.
        qb.join(VcardDao.Properties.Jid, GroupUser.class, GroupUserDao.Properties.UserJid)
                .where(GroupUserDao.Properties.Jid.eq(groupJid));

        return  qb.list();
    }

    public Vcard getVcard(final String jidOfVcard)
    {
        // A null jid returns null without running a query.
        if (jidOfVcard != null) {
            QueryBuilder<Vcard> qb = ChatApplication.getDaoSession().
                    getVcardDao().queryBuilder();
            qb.where(VcardDao.Properties.Jid.eq(jidOfVcard));
            List<Vcard> vcards = qb.list();
            if (!vcards.isEmpty()) {
                return vcards.get(0);
            }
        }
        return null;
    }

    public Vcard getVcardByEmail(String email)
    {
        if (email != null) {
            QueryBuilder<Vcard> qb = ChatApplication.getDaoSession().
                    getVcardDao().queryBuilder();
            // Several vcards can share an email; only the first one returned is used.
            qb.where(VcardDao.Properties.Email.eq(email));
            List<Vcard> vcards = qb.list();
            if (!vcards.isEmpty()) {
                return vcards.get(0);
            }
        }
        return null;
    }

    public List<Roster> searchRosters(String query) {
        QueryBuilder<Roster> qb = ChatApplication.getDaoSession().getRosterDao().queryBuilder();
        // The two conditions are combined with AND, so only rosters of type "chat" that are live
        // contacts are returned. Group rosters are never returned.
        qb.where(RosterDao.Properties.RosterType.eq((Object) "chat"),
                RosterDao.Properties.IsActiveType.eq((Object) "live_contact"));
        qb.join(RosterDao.Properties.Jid, Vcard.class, VcardDao.Properties.Jid)
                .where(VcardDao.Properties.NickName.like("%" + query.toLowerCase() + "%"));
        return qb.list();
    }

}
