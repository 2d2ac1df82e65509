/*
 * Holds one VCARD row keyed by jid, with sixteen string columns that VcardDao reads and writes,
 * plus a lazily loaded link to the UserInfo that shares the same jid. getUserInfo, delete, update
 * and refresh need a session, given through __setDaoSession, which VcardDao.attachEntity calls. A
 * Vcard that has no session throws DaoException from these methods. The jid also serves as the
 * foreign key, so setting a UserInfo rewrites jid, and fetching one uses jid as the UserInfo key.
 */
package com.weldania.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "VCARD".
 */
public class Vcard {

    /**
     * Primary key, in column JID, and also the key used to load the related UserInfo;
     * VcardDao.hasKey treats a null jid as having no key.
     */
    private String jid;
    private String nickName;
    private String image;
    private String unSentMessage;
    private String email;
    private String groupType;
    private String serverUserName;
    private String imagePrivacyFlag;
    private String statusPrivacyFlag;
    private String lastSeenPrivacyFlag;
    private String mobileNumberPrivacyFlag;
    private String groupLatitude;
    private String groupLongitude;
    private String groupCategory;
    private String sponsorGroup;
    private String createdAt;

    /**
     * Cached related UserInfo, reused only while userInfo__resolvedKey still matches jid.
     */
    private UserInfo userInfo;

    /**
     * The jid value the cached userInfo was loaded for or set with; null means nothing has been
     * resolved yet, and transient keeps it out of serialization.
     */
    private transient String userInfo__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VcardDao myDao;

    public Vcard() {
    }

    public Vcard(String jid) {
        this.jid = jid;
    }

    /**
     * Argument order matches the column order 0 to 15 that VcardDao.readEntity reads from the
     * cursor, so reordering these parameters must be mirrored there.
     */
    public Vcard(String jid, String nickName, String image, String unSentMessage, String email, String groupType, String serverUserName, String imagePrivacyFlag, String statusPrivacyFlag, String lastSeenPrivacyFlag, String mobileNumberPrivacyFlag, String groupLatitude, String groupLongitude, String groupCategory, String sponsorGroup, String createdAt) {
        this.jid = jid;
        this.nickName = nickName;
        this.image = image;
        this.unSentMessage = unSentMessage;
        this.email = email;
        this.groupType = groupType;
        this.serverUserName = serverUserName;
        this.imagePrivacyFlag = imagePrivacyFlag;
        this.statusPrivacyFlag = statusPrivacyFlag;
        this.lastSeenPrivacyFlag = lastSeenPrivacyFlag;
        this.mobileNumberPrivacyFlag = mobileNumberPrivacyFlag;
        this.groupLatitude = groupLatitude;
        this.groupLongitude = groupLongitude;
        this.groupCategory = groupCategory;
        this.sponsorGroup = sponsorGroup;
        this.createdAt = createdAt;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw until a session is
        // set again.
        myDao = daoSession != null ? daoSession.getVcardDao() : null;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUnSentMessage() {
        return unSentMessage;
    }

    public void setUnSentMessage(String unSentMessage) {
        this.unSentMessage = unSentMessage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getServerUserName() {
        return serverUserName;
    }

    public void setServerUserName(String serverUserName) {
        this.serverUserName = serverUserName;
    }

    public String getImagePrivacyFlag() {
        return imagePrivacyFlag;
    }

    public void setImagePrivacyFlag(String imagePrivacyFlag) {
        this.imagePrivacyFlag = imagePrivacyFlag;
    }

    public String getStatusPrivacyFlag() {
        return statusPrivacyFlag;
    }

    public void setStatusPrivacyFlag(String statusPrivacyFlag) {
        this.statusPrivacyFlag = statusPrivacyFlag;
    }

    public String getLastSeenPrivacyFlag() {
        return lastSeenPrivacyFlag;
    }

    public void setLastSeenPrivacyFlag(String lastSeenPrivacyFlag) {
        this.lastSeenPrivacyFlag = lastSeenPrivacyFlag;
    }

    public String getMobileNumberPrivacyFlag() {
        return mobileNumberPrivacyFlag;
    }

    public void setMobileNumberPrivacyFlag(String mobileNumberPrivacyFlag) {
        this.mobileNumberPrivacyFlag = mobileNumberPrivacyFlag;
    }

    public String getGroupLatitude() {
        return groupLatitude;
    }

    public void setGroupLatitude(String groupLatitude) {
        this.groupLatitude = groupLatitude;
    }

    public String getGroupLongitude() {
        return groupLongitude;
    }

    public void setGroupLongitude(String groupLongitude) {
        this.groupLongitude = groupLongitude;
    }

    public String getGroupCategory() {
        return groupCategory;
    }

    public void setGroupCategory(String groupCategory) {
        this.groupCategory = groupCategory;
    }

    public String getSponsorGroup() {
        return sponsorGroup;
    }

    public void setSponsorGroup(String sponsorGroup) {
        this.sponsorGroup = sponsorGroup;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /** To-one relationship, resolved on first access. */
    public UserInfo getUserInfo() {
        // The cache is reused only when the resolved key is non-null and is the same String
        // reference as jid; any other case, including a jid replaced by an equal but distinct
        // string, reloads from UserInfoDao.
        String __key = this.jid;
        if (userInfo__resolvedKey == null || userInfo__resolvedKey != __key) {
            // Loading needs the session, so a Vcard created with new and never attached fails here
            // even when jid is set.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserInfoDao targetDao = daoSession.getUserInfoDao();
            UserInfo userInfoNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired assignment is synchronized, so
            // userInfo and its resolved key change together.
            synchronized (this) {
                userInfo = userInfoNew;
            	userInfo__resolvedKey = __key;
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        synchronized (this) {
            this.userInfo = userInfo;
            // Keeps the foreign key in step with the object: a null UserInfo also clears jid,
            // while a non-null one makes the resolved key the same reference as jid, so the next
            // getUserInfo returns it without a database load.
            jid = userInfo == null ? null : userInfo.getJid();
            userInfo__resolvedKey = jid;
        }
    }

    /** Convenient call for the DAO's delete. Entity must be attached to an entity context. */
    public void delete() {
        // All three persistence calls depend on myDao, which only __setDaoSession assigns.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for the DAO's update. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for the DAO's refresh. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
