/*
 * Maps TempMessage objects to rows of the TEMP_MESSAGE table through greenDAO's AbstractDao, keyed
 * by a Long that is the table's INTEGER PRIMARY KEY. bindValues copies the eleven fields into
 * statement parameters 1 to 11, and readEntity reads them back from cursor columns offset to
 * offset + 10. Properties, createTable, bindValues and readEntity must therefore keep one column
 * order. FROM, TO and MID are NOT NULL and are bound and read without null checks; the other
 * non-key columns may be NULL. After an insert, updateKeyAfterInsert copies the new row id onto
 * the entity.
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
 * DAO for table "{@code TEMP_MESSAGE}".
*/ 
public class TempMessageDao extends AbstractDao<TempMessage, Long> {

    public static final String TABLENAME = "TEMP_MESSAGE";

    /** 
     * Properties of entity TempMessage.<br/>
     * Can be used for referencing column names.
    */ 
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which readEntity uses as the cursor
         * index; MsgTime at 10 is the last column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * FROM and TO are SQL keywords, so any SQL text that names these columns needs them in
         * double quotes.
         */
        public final static Property From = new Property(1, String.class, "from", false, "FROM");
        public final static Property To = new Property(2, String.class, "to", false, "TO");
        public final static Property MsgBody = new Property(3, String.class, "msgBody", false, "MSG_BODY");
        public final static Property Mid = new Property(4, String.class, "mid", false, "MID");
        public final static Property MsgType = new Property(5, String.class, "msgType", false, "MSG_TYPE");
        public final static Property ChatType = new Property(6, String.class, "chatType", false, "CHAT_TYPE");
        public final static Property MediaStatus = new Property(7, Integer.class, "mediaStatus", false, "MEDIA_STATUS");
        public final static Property IsSeenSent = new Property(8, Integer.class, "isSeenSent", false, "IS_SEEN_SENT");
        public final static Property IsSender = new Property(9, Integer.class, "isSender", false, "IS_SENDER");
        public final static Property MsgTime = new Property(10, String.class, "msgTime", false, "MSG_TIME");
    };


    public TempMessageDao(DaoConfig config) {
        super(config);
    }
    
    public TempMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column names are quoted because FROM and TO are reserved words in SQL; unquoted, the
        // CREATE TABLE would not parse. With ifNotExists true, an existing table is left alone.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMP_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FROM\" TEXT NOT NULL ," + // 1: from
                "\"TO\" TEXT NOT NULL ," + // 2: to
                "\"MSG_BODY\" TEXT," + // 3: msgBody
                "\"MID\" TEXT NOT NULL ," + // 4: mid
                "\"MSG_TYPE\" TEXT," + // 5: msgType
                "\"CHAT_TYPE\" TEXT," + // 6: chatType
                "\"MEDIA_STATUS\" INTEGER," + // 7: mediaStatus
                "\"IS_SEEN_SENT\" INTEGER," + // 8: isSeenSent
                "\"IS_SENDER\" INTEGER," + // 9: isSender
                "\"MSG_TIME\" TEXT);"); // 10: msgTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMP_MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TempMessage entity) {
        // Clearing the bindings first means each optional field skipped below goes in as NULL, not
        // as a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a row id for the INTEGER PRIMARY
        // KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // from, to and mid are bound with no null check, so they must be set, matching the NOT
        // NULL columns FROM, TO and MID.
        stmt.bindString(2, entity.getFrom());
        stmt.bindString(3, entity.getTo());
 
        String msgBody = entity.getMsgBody();
        if (msgBody != null) {
            stmt.bindString(4, msgBody);
        }
        stmt.bindString(5, entity.getMid());
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(6, msgType);
        }
 
        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(7, chatType);
        }
 
        Integer mediaStatus = entity.getMediaStatus();
        if (mediaStatus != null) {
            // The Integer is unboxed and widened to long for binding, so a mediaStatus of 2 is
            // stored as the INTEGER 2.
            stmt.bindLong(8, mediaStatus);
        }
 
        Integer isSeenSent = entity.getIsSeenSent();
        if (isSeenSent != null) {
            stmt.bindLong(9, isSeenSent);
        }
 
        Integer isSender = entity.getIsSender();
        if (isSender != null) {
            stmt.bindLong(10, isSender);
        }
 
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(11, msgTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TempMessage entity) {
        // This mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement, so a change
        // to one body must be copied to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getFrom());
        stmt.bindString(3, entity.getTo());
 
        String msgBody = entity.getMsgBody();
        if (msgBody != null) {
            stmt.bindString(4, msgBody);
        }
        stmt.bindString(5, entity.getMid());
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(6, msgType);
        }
 
        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(7, chatType);
        }
 
        Integer mediaStatus = entity.getMediaStatus();
        if (mediaStatus != null) {
            stmt.bindLong(8, mediaStatus);
        }
 
        Integer isSeenSent = entity.getIsSeenSent();
        if (isSeenSent != null) {
            stmt.bindLong(9, isSeenSent);
        }
 
        Integer isSender = entity.getIsSender();
        if (isSender != null) {
            stmt.bindLong(10, isSender);
        }
 
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(11, msgTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, and isNull is checked first so that a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TempMessage readEntity(Cursor cursor, int offset) {
        // Columns 1, 2 and 4 are read with getString and no isNull check because FROM, TO and MID
        // are NOT NULL. Every other optional column becomes null when it is NULL. With offset 0,
        // msgTime comes from column 10.
        TempMessage entity = new TempMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // from
            cursor.getString(offset + 2), // to
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgBody
            cursor.getString(offset + 4), // mid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msgType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chatType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // mediaStatus
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isSeenSent
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isSender
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // msgTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TempMessage entity, int offset) {
        // Overwrites every field of the given object from the cursor, in the same order and with
        // the same null handling as the overload that creates a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom(cursor.getString(offset + 1));
        entity.setTo(cursor.getString(offset + 2));
        entity.setMsgBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMid(cursor.getString(offset + 4));
        entity.setMsgType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChatType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMediaStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsSeenSent(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsSender(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMsgTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TempMessage entity, long rowId) {
        // Stores the SQLite row id as the key. An insert with a null id that becomes row 12 leaves
        // getId() at 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TempMessage entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TempMessage entity) {
        // This dereferences entity, so entity must not be null. A result of false means the
        // message has not been given an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
