/*
 * Holds one chat message as a row of the MESSAGE table, and MessageDao reads and writes its fields
 * in column order. Most getters turn a null string into "" and a null Boolean into false, while
 * mid and groupChatSender are returned as stored. Once MessageDao attaches an instance through
 * __setDaoSession, delete, refresh and update go through MessageDao. In the same way,
 * getMsgStatusList loads the MsgStatus rows tied to this message's mid through MsgStatusDao and
 * caches them. An instance built with new and never attached throws DaoException from all four of
 * those calls.
 */
package com.weldania.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

import java.util.List;

public class Message {

    /**
     * Primary key of the MESSAGE table and the value used to look up MsgStatus rows; unlike most
     * fields, its getter passes null through unchanged.
     */
    private String mid;

    private String groupChatSender;

    private String chatUser;

    private String msgBody;
    private String msgType;
    private String chatType;

    private Boolean isSender;

    private String msgTime;

    private String status;

    private Boolean isCarbon;

    private Boolean isFavourite;

    private String replyTo;

    private Boolean isDeleted;

    private Boolean isRecall;

    /**
     * Cached result of getMsgStatusList; null means the list was not loaded yet or was cleared by
     * resetMsgStatusList.
     */
    private List<MsgStatus> msgStatusList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessageDao myDao;

    /**
     * Argument order matches the column order in MessageDao.Properties, which readEntity relies on
     * when it builds an instance from a cursor row.
     */
    public Message(String mid, String groupChatSender, String chatUser, String msgBody,
            String msgType, String chatType, Boolean isSender, String msgTime, String status, Boolean isCarbon,
            Boolean isFavourite, String replyTo, Boolean isDeleted, Boolean isRecall) {
        this.mid = mid;
        this.groupChatSender = groupChatSender;
        this.chatUser = chatUser;
        this.msgBody = msgBody;
        this.msgType = msgType;
        this.chatType = chatType;
        this.isSender = isSender;
        this.msgTime = msgTime;
        this.status = status;
        this.isCarbon = isCarbon;
        this.isFavourite = isFavourite;
        this.replyTo = replyTo;
        this.isDeleted = isDeleted;
        this.isRecall = isRecall;
    }

    public Message(String mid) {
        this.mid = mid;
    }

    public Message() {
    }

    public String getMid() {
        return this.mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getChatUser() {
        // A null chatUser reads as "", so MessageDao binds "" and the NOT NULL CHAT_USER column
        // accepts it.
        return this.chatUser == null ? "" : chatUser;
    }

    public void setChatUser(String chatUser) {
        this.chatUser = chatUser;
    }

    public String getMsgBody() {
        // Null reads as "", and the same rule holds for msgType, chatType, msgTime, status and
        // replyTo, so once the entity is saved those columns hold empty text rather than NULL.
        return this.msgBody == null ? "" : msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getMsgType() {
        return this.msgType == null ? "" : msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getChatType() {
        return this.chatType == null ? "" : chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public Boolean getIsSender() {
        // Null reads as false, as it does for isCarbon, isFavourite, isDeleted and isRecall, so
        // MessageDao writes 0 for a flag that was never set.
        return this.isSender == null ? false : isSender;
    }

    public void setIsSender(Boolean isSender) {
        this.isSender = isSender;
    }

    public String getMsgTime() {
        return this.msgTime == null ? "" : msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getStatus() {
        return this.status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIsFavourite() {
        return this.isFavourite == null ? false : isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getReplyTo() {
        return this.replyTo == null ? "" : replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public Boolean getIsDeleted() {
        return this.isDeleted == null ? false : isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Boolean getIsRecall() {
        return this.isRecall == null ? false : isRecall;
    }

    public void setIsRecall(Boolean isRecall) {
        this.isRecall = isRecall;
    }

    public String getGroupChatSender() {
        // Returns null as stored, so MessageDao writes SQL NULL for a missing group sender.
        return this.groupChatSender;
    }

    public void setGroupChatSender(String groupChatSender) {
        this.groupChatSender = groupChatSender;
    }

    public Boolean getIsCarbon() {
        return this.isCarbon == null ? false : isCarbon;
    }

    public void setIsCarbon(Boolean isCarbon) {
        this.isCarbon = isCarbon;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MsgStatus> getMsgStatusList() {
        // Only the first call, or the first call after resetMsgStatusList, reaches the database;
        // later calls return the cached list.
        if (msgStatusList == null) {
            final DaoSession daoSession = this.daoSession;
            // Resolving needs an attached session. Entities built with new, and not yet loaded or
            // inserted, throw DaoException here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MsgStatusDao targetDao = daoSession.getMsgStatusDao();
            // The query runs outside the lock, so two threads may both query; the inner check then
            // keeps whichever list was stored first and drops the other.
            List<MsgStatus> msgStatusListNew = targetDao._queryMessage_MsgStatusList(mid);
            synchronized (this) {
                if (msgStatusList == null) {
                    msgStatusList = msgStatusListNew;
                }
            }
        }
        // Later calls return this same list instance until it is reset, so MsgStatus rows saved
        // afterwards stay unseen until resetMsgStatusList is called.
        return msgStatusList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMsgStatusList() {
        // Synchronized on the same monitor as the store in getMsgStatusList, so a reset does not
        // interleave with that assignment.
        msgStatusList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, refresh and update
        // then throw.
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, which MessageDao.attachEntity calls when it
        // attaches this entity.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
