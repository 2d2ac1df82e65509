/*
 * Holds one status row, keyed by a Long id, that points to a Message through its mid and carries a
 * jid, a broadcast message id, a chat type and three time strings. getMessage loads the linked
 * Message through MessageDao on first use and caches it together with the mid it was loaded for.
 * As a result, giving the row a new mid value makes the next call load again. setMessage goes the
 * other way and copies the message's mid into this row. Loading and the delete, refresh and update
 * calls need a session set by __setDaoSession; without one they throw DaoException.
 */
package com.weldania.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class MsgStatus {

    private Long id;

    private String jid;

    /**
     * Link to Message.mid; getMessage loads by it and setMessage overwrites it.
     */
    private String mid;

    private String broadcastMsgId;

    private String chatType;

    private String ackTime;

    private String receivedTime;

    private String seenTime;

    /**
     * Cached Message; it is valid only while message__resolvedKey still matches mid.
     */
    private Message message;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MsgStatusDao myDao;

    /**
     * The mid value that message was last loaded or set for; null means the relation has not been
     * resolved yet.
     */
    private transient String message__resolvedKey;

    public MsgStatus(Long id, String jid, String mid, String broadcastMsgId,
            String chatType, String ackTime, String receivedTime, String seenTime) {
        this.id = id;
        this.jid = jid;
        this.mid = mid;
        this.broadcastMsgId = broadcastMsgId;
        this.chatType = chatType;
        this.ackTime = ackTime;
        this.receivedTime = receivedTime;
        this.seenTime = seenTime;
    }

    public MsgStatus(Long id) {
        this.id = id;
    }

    public MsgStatus() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJid() {
        return this.jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getMid() {
        return this.mid;
    }

    public void setMid(String mid) {
        // Setting a different mid leaves the cached message in place, but the next getMessage sees
        // a changed key and loads again.
        this.mid = mid;
    }

    public String getBroadcastMsgId() {
        return this.broadcastMsgId;
    }

    public void setBroadcastMsgId(String broadcastMsgId) {
        this.broadcastMsgId = broadcastMsgId;
    }

    public String getChatType() {
        return this.chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getAckTime() {
        return this.ackTime;
    }

    public void setAckTime(String ackTime) {
        this.ackTime = ackTime;
    }

    public String getReceivedTime() {
        return this.receivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getSeenTime() {
        return this.seenTime;
    }

    public void setSeenTime(String seenTime) {
        this.seenTime = seenTime;
    }

    /** To-one relationship, resolved on first access. */
    public Message getMessage() {
        String __key = this.mid;
        if (message__resolvedKey == null || message__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity cannot load its message and throws DaoException instead.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageDao targetDao = daoSession.getMessageDao();
            // For a non-null mid, a null result from load (no MESSAGE row with that mid) is cached
            // with the key just like a found message, so later calls do not query again until mid
            // changes.
            Message messageNew = targetDao.load(__key);
            synchronized (this) {
                // Message and key are written together under the lock so concurrent calls do not
                // interleave the two assignments.
                message = messageNew;
                message__resolvedKey = __key;
            }
        }
        return message;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMessage(Message message) {
        // A null message is rejected because mid is the not-null link to Message.
        if (message == null) {
            throw new DaoException("To-one property 'mid' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.message = message;
            // Copying the message's mid and storing it as the resolved key lets the next
            // getMessage return this same object without a query; for example, after setMessage(m)
            // where m.getMid() returns "a1", both mid and message__resolvedKey hold that same
            // "a1".
            mid = message.getMid();
            message__resolvedKey = mid;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, so the active methods below then throw.
        myDao = daoSession != null ? daoSession.getMsgStatusDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession.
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
