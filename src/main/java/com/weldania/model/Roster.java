/*
 * Holds one roster row keyed by jid, with its flags kept as nullable Boolean so an unset column
 * stays null. Its Vcard and GroupUser list are related objects loaded lazily through the
 * DaoSession that the owning DAO hands over in __setDaoSession. Without a session, the lazy
 * getters and the delete, update and refresh shortcuts throw DaoException. The Vcard shares this
 * key: getVcard loads the Vcard whose key is this jid, and setVcard rewrites jid from the Vcard.
 */
package com.weldania.model;

import org.greenrobot.greendao.DaoException;

import java.util.List;

public class Roster {

    private String jid;
    private String rosterType;
    private String customTone;
    private Boolean isMute;
    private String isActiveType;
    private String subscription;
    private Boolean isBlock;
    private Boolean isBlockedMe;
    /**
     * The jid value the cached vcard was loaded for; transient, so Java serialization leaves it
     * out.
     */
    private transient String vcardResolvedKey;
    private Vcard vcard;
    private List<GroupUser> groupUserList;
    private transient DaoSession daoSession;
    /**
     * Set together with daoSession and null while the entity is detached.
     */
    private transient RosterDao myDao;

    public Roster() {
    }

    public Roster(String jid) {
        this.jid = jid;
    }

    /**
     * Argument order matches the column order in which RosterDao.readEntity reads a row.
     */
    public Roster(String jid, String rosterType, String customTone, Boolean isMute, String isActiveType, String subscription, Boolean isBlock, Boolean isBlockedMe) {
        this.jid = jid;
        this.rosterType = rosterType;
        this.customTone = customTone;
        this.isMute = isMute;
        this.isActiveType = isActiveType;
        this.subscription = subscription;
        this.isBlock = isBlock;
        this.isBlockedMe = isBlockedMe;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity and also clears myDao.
        myDao = daoSession != null ? daoSession.getRosterDao() : null;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getRosterType() {
        return rosterType;
    }

    public void setRosterType(String rosterType) {
        this.rosterType = rosterType;
    }

    public String getCustomTone() {
        return customTone;
    }

    public void setCustomTone(String customTone) {
        this.customTone = customTone;
    }

    public Boolean getIsMute() {
        return isMute;
    }

    public void setIsMute(Boolean isMute) {
        this.isMute = isMute;
    }

    public String getIsActiveType() {
        return isActiveType;
    }

    public void setIsActiveType(String isActiveType) {
        this.isActiveType = isActiveType;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public Boolean getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(Boolean isBlock) {
        this.isBlock = isBlock;
    }

    public Boolean getIsBlockedMe() {
        return isBlockedMe;
    }

    /**
     * Returns the same field as getIsBlockedMe.
     */
    public Boolean getBlockedMe() {
        return isBlockedMe;
    }

    public void setIsBlockedMe(Boolean isBlockedMe) {
        this.isBlockedMe = isBlockedMe;
    }

    /** To-one relationship, resolved on first access. */
    public Vcard getVcard() {
        String __key = this.jid;
        // Reloads when nothing is cached or when the cached key is not the same String object as
        // jid; setVcard stores jid itself as the key, so no reload follows it.
        if (vcardResolvedKey == null || vcardResolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VcardDao targetDao = daoSession.getVcardDao();
            // The query runs outside the lock, and only the paired assignment is synchronized, so
            // vcard and its key change together.
            Vcard vcardNew = targetDao.load(__key);
            synchronized (this) {
                vcard = vcardNew;
            	vcardResolvedKey = __key;
            }
        }
        return vcard;
    }

    public void setVcard(Vcard vcard) {
        synchronized (this) {
            this.vcard = vcard;
            // Setting the vcard also rewrites this roster's key: a Vcard with jid X makes jid X,
            // and null makes jid null.
            jid = vcard == null ? null : vcard.getJid();
            vcardResolvedKey = jid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GroupUser> getGroupUserList() {
        if (groupUserList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupUserDao targetDao = daoSession.getGroupUserDao();
            // Queries outside the lock; inside it, the result is kept only if no other thread
            // filled the list meanwhile, so all callers share one list.
            List<GroupUser> groupUserListNew = targetDao._queryRoster_GroupUserList(jid);
            synchronized (this) {
                if(groupUserList == null) {
                    groupUserList = groupUserListNew;
                }
            }
        }
        return groupUserList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroupUserList() {
        groupUserList = null;
    }

    /** Convenient call for the DAO's delete. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity created with new must be attached
        // before this call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for the DAO's update. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for the DAO's refresh. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
