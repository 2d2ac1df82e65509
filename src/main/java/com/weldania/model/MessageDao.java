/*
 * Maps Message objects to the SQLite MESSAGE table for greenDAO's AbstractDao, which calls these
 * hooks to create the table, bind an entity's fields into statements and rebuild entities from
 * cursor rows. Several places share the column positions: Properties, createTable, both bindValues
 * methods (index + 1) and both readEntity methods (offset + index). A column that is added or
 * moved must therefore change in all of them together. The key is the string mid, not the SQLite
 * row id. When this DAO is built with a DaoSession, attachEntity hands that session to each entity
 * so its relation loading and active methods work.
 */
package com.weldania.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index and the fourth marks the primary key; only Mid is
         * the key, and indices 0 to 13 line up with bind positions 1 to 14 and with cursor offsets
         * 0 to 13 below.
         */
        public final static Property Mid = new Property(0, String.class, "mid", true, "MID");
        public final static Property GroupChatSender = new Property(1, String.class, "groupChatSender", false, "GROUP_CHAT_SENDER");
        public final static Property ChatUser = new Property(2, String.class, "chatUser", false, "CHAT_USER");
        public final static Property MsgBody = new Property(3, String.class, "msgBody", false, "MSG_BODY");
        public final static Property MsgType = new Property(4, String.class, "msgType", false, "MSG_TYPE");
        public final static Property ChatType = new Property(5, String.class, "chatType", false, "CHAT_TYPE");
        public final static Property IsSender = new Property(6, Boolean.class, "isSender", false, "IS_SENDER");
        public final static Property MsgTime = new Property(7, String.class, "msgTime", false, "MSG_TIME");
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property IsCarbon = new Property(9, Boolean.class, "isCarbon", false, "IS_CARBON");
        public final static Property IsFavourite = new Property(10, Boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property ReplyTo = new Property(11, String.class, "replyTo", false, "REPLY_TO");
        public final static Property IsDeleted = new Property(12, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property IsRecall = new Property(13, Boolean.class, "isRecall", false, "IS_RECALL");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then gives entities no session,
     * and their delete, refresh, update and relation calls throw.
     */
    private DaoSession daoSession;


    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MESSAGE", so
        // running it on an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CHAT_USER is the only NOT NULL column besides MID; the five Boolean fields are stored as
        // INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"MID\" TEXT PRIMARY KEY NOT NULL ," + // 0: mid
                "\"GROUP_CHAT_SENDER\" TEXT," + // 1: groupChatSender
                "\"CHAT_USER\" TEXT NOT NULL ," + // 2: chatUser
                "\"MSG_BODY\" TEXT," + // 3: msgBody
                "\"MSG_TYPE\" TEXT," + // 4: msgType
                "\"CHAT_TYPE\" TEXT," + // 5: chatType
                "\"IS_SENDER\" INTEGER," + // 6: isSender
                "\"MSG_TIME\" TEXT," + // 7: msgTime
                "\"STATUS\" TEXT," + // 8: status
                "\"IS_CARBON\" INTEGER," + // 9: isCarbon
                "\"IS_FAVOURITE\" INTEGER," + // 10: isFavourite
                "\"REPLY_TO\" TEXT," + // 11: replyTo
                "\"IS_DELETED\" INTEGER," + // 12: isDeleted
                "\"IS_RECALL\" INTEGER);"); // 13: isRecall
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Clearing first means a parameter skipped by a null check below is bound as NULL instead
        // of keeping a value bound earlier.
        stmt.clearBindings();
 
        String mid = entity.getMid();
        if (mid != null) {
            // Position 1 is the MID primary key; a null mid stays NULL here.
            stmt.bindString(1, mid);
        }
 
        String groupChatSender = entity.getGroupChatSender();
        if (groupChatSender != null) {
            stmt.bindString(2, groupChatSender);
        }
        // Bound without a null check because getChatUser never returns null, so a null field is
        // stored as "" and satisfies NOT NULL.
        stmt.bindString(3, entity.getChatUser());
 
        // Most Message getters turn null into "" or false, so these checks pass for every field
        // except mid and groupChatSender; for example, a message whose msgBody is null is written
        // with MSG_BODY set to ''.
        String msgBody = entity.getMsgBody();
        if (msgBody != null) {
            stmt.bindString(4, msgBody);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(5, msgType);
        }
 
        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(6, chatType);
        }
 
        Boolean isSender = entity.getIsSender();
        if (isSender != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(7, isSender ? 1L: 0L);
        }
 
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(8, msgTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        Boolean isCarbon = entity.getIsCarbon();
        if (isCarbon != null) {
            stmt.bindLong(10, isCarbon ? 1L: 0L);
        }
 
        Boolean isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            stmt.bindLong(11, isFavourite ? 1L: 0L);
        }
 
        String replyTo = entity.getReplyTo();
        if (replyTo != null) {
            stmt.bindString(12, replyTo);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(13, isDeleted ? 1L: 0L);
        }
 
        Boolean isRecall = entity.getIsRecall();
        if (isRecall != null) {
            stmt.bindLong(14, isRecall ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Same bindings as the SQLiteStatement version, but for greenDAO's Database wrapper; keep
        // the two in step when columns change.
        stmt.clearBindings();
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(1, mid);
        }
 
        String groupChatSender = entity.getGroupChatSender();
        if (groupChatSender != null) {
            stmt.bindString(2, groupChatSender);
        }
        stmt.bindString(3, entity.getChatUser());
 
        String msgBody = entity.getMsgBody();
        if (msgBody != null) {
            stmt.bindString(4, msgBody);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(5, msgType);
        }
 
        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(6, chatType);
        }
 
        Boolean isSender = entity.getIsSender();
        if (isSender != null) {
            stmt.bindLong(7, isSender ? 1L: 0L);
        }
 
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(8, msgTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        Boolean isCarbon = entity.getIsCarbon();
        if (isCarbon != null) {
            stmt.bindLong(10, isCarbon ? 1L: 0L);
        }
 
        Boolean isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            stmt.bindLong(11, isFavourite ? 1L: 0L);
        }
 
        String replyTo = entity.getReplyTo();
        if (replyTo != null) {
            stmt.bindString(12, replyTo);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(13, isDeleted ? 1L: 0L);
        }
 
        Boolean isRecall = entity.getIsRecall();
        if (isRecall != null) {
            stmt.bindLong(14, isRecall ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(Message entity) {
        super.attachEntity(entity);
        // super.attachEntity runs the base class's own attach step first; then the DAO's session
        // is passed on so the entity can load getMsgStatusList and run delete, refresh and update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset 0 from the start of this entity's columns is MID; offset lets the caller point at
        // MESSAGE columns that do not begin at cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so SQL NULL becomes Java null; CHAT_USER skips that
        // check because the table forbids NULL there. Booleans are read as short and compared with
        // 0, so a stored 1 gives true, 0 gives false and NULL gives null.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupChatSender
            cursor.getString(offset + 2), // chatUser
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgBody
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chatType
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isSender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isCarbon
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isFavourite
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // replyTo
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isDeleted
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // isRecall
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same column order as
        // the constructor call above, so an attached entity can be reloaded in place.
        entity.setMid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupChatSender(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChatUser(cursor.getString(offset + 2));
        entity.setMsgBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChatType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsSender(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMsgTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsCarbon(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsFavourite(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setReplyTo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsDeleted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsRecall(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Message entity, long rowId) {
        // The key is the mid the caller supplied, so rowId is ignored and the entity's key is
        // unchanged by the insert.
        return entity.getMid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Message entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        // An entity counts as having a key only when mid is set.
        return entity.getMid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // On insert, AbstractDao uses this to decide whether to write the key back through
        // updateKeyAfterInsert and attach the entity.
        return true;
    }
    
}
