/*
 * Holds one RECENT-style row of id, jid, mid, msgTime and unReadCount, with session-backed
 * relation access. After __setDaoSession, getRoster loads a Roster by jid and getMessage loads a
 * Message by mid, each through the session's DAOs, and caches the result with the key it was
 * loaded for. setRoster and setMessage also rewrite the matching key field. delete, update and
 * refresh delegate to RecentDao and throw DaoException while no session is attached.
 */
package com.weldania.model;

import org.greenrobot.greendao.DaoException;

public class Recent {

    private Long id;
    private String jid;
    private String mid;
    private String msgTime;
    private Integer unReadCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecentDao myDao;

    private Roster roster;
    /**
     * The jid the cached roster was loaded for; getRoster compares it with jid to decide whether
     * to load again.
     */
    private transient String roster__resolvedKey;

    private Message message;
    /**
     * The mid the cached message was loaded for, used the same way by getMessage.
     */
    private transient String message__resolvedKey;

    public Recent() {
    }

    public Recent(Long id) {
        this.id = id;
    }

    public Recent(Long id, String jid, String mid, String msgTime, Integer unReadCount) {
        this.id = id;
        this.jid = jid;
        this.mid = mid;
        this.msgTime = msgTime;
        this.unReadCount = unReadCount;
    }

    /**
     * Passing null detaches the entity: myDao becomes null, so delete, update and refresh throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRecentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    /** To-one relationship, resolved on first access. */
    public Roster getRoster() {
        String __key = this.jid;
        // Loads again when nothing has been resolved yet or when the cached key is not the same
        // String object as jid.
        if (roster__resolvedKey == null || roster__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RosterDao targetDao = daoSession.getRosterDao();
            // The load runs outside the lock; only the paired assignment is synchronized, so the
            // roster and its key change together.
            Roster rosterNew = targetDao.load(__key);
            synchronized (this) {
                roster = rosterNew;
            	roster__resolvedKey = __key;
            }
        }
        return roster;
    }

    /**
     * Also sets jid to the roster's jid, or null for a null roster, and marks it resolved, so
     * getRoster returns this object without a load.
     */
    public void setRoster(Roster roster) {
        synchronized (this) {
            this.roster = roster;
            jid = roster == null ? null : roster.getJid();
            roster__resolvedKey = jid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Message getMessage() {
        String __key = this.mid;
        if (message__resolvedKey == null || message__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageDao targetDao = daoSession.getMessageDao();
            // As with the roster, the load runs outside the lock, and message and its key are
            // assigned together under it.
            Message messageNew = targetDao.load(__key);
            synchronized (this) {
                message = messageNew;
            	message__resolvedKey = __key;
            }
        }
        return message;
    }

    /**
     * Also sets mid to the message's mid, or null, and marks it resolved, so getMessage returns
     * this object without a load.
     */
    public void setMessage(Message message) {
        synchronized (this) {
            this.message = message;
            mid = message == null ? null : message.getMid();
            message__resolvedKey = mid;
        }
    }

    /** Deletes this entity through its DAO. The entity must be attached to a DAO context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. The entity must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. The entity must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

}
