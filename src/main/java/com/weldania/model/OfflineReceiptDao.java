/*
 * Maps OfflineReceipt objects to the OFFLINE_RECEIPT table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes fields into statement parameters
 * in column order, and readKey and readEntity map a cursor row back to an object. The entity has
 * no relations, so the DAO neither keeps a session nor attaches one to loaded objects.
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
 * DAO for table "OFFLINE_RECEIPT".
 */
public class OfflineReceiptDao extends AbstractDao<OfflineReceipt, Long> {

    public static final String TABLENAME = "OFFLINE_RECEIPT";

    /**
     * Properties of entity OfflineReceipt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    @SuppressWarnings("ALL")
    public static class Properties {
        @SuppressWarnings("unused")
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The ordinal is the column index. For example, ToJid (ordinal 3) binds at position 4 and
         * is read at offset+3.
         */
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property ToJid = new Property(3, String.class, "toJid", false, "TO_JID");
    }

    
    public OfflineReceiptDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; no field keeps it, since these entities resolve no
     * relations.
     */
    public OfflineReceiptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MID and TYPE are NOT NULL and bound without null checks; TO_JID may be NULL. _id is the
        // SQLite rowid, so an insert without an id gets one generated.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_RECEIPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MID\" TEXT NOT NULL ," + // 1: mid
                "\"TYPE\" TEXT NOT NULL ," + // 2: type
                "\"TO_JID\" TEXT);"); // 3: toJid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_RECEIPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineReceipt entity) {
        // Clearing first means a skipped id or toJid binds as NULL rather than keeping the
        // previous entity's value on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // Mid and type must be non-null, since their columns are NOT NULL.
        stmt.bindString(2, entity.getMid());
        stmt.bindString(3, entity.getType());
 
        String toJid = entity.getToJid();
        if (toJid != null) {
            stmt.bindString(4, toJid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineReceipt entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getMid());
        stmt.bindString(3, entity.getType());
 
        String toJid = entity.getToJid();
        if (toJid != null) {
            stmt.bindString(4, toJid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OfflineReceipt readEntity(Cursor cursor, int offset) {
        // Mid and type are read without null checks, matching their NOT NULL columns; a NULL toJid
        // becomes null.
        OfflineReceipt entity = new OfflineReceipt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // mid
            cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // toJid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OfflineReceipt entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getString(offset + 1));
        entity.setType(cursor.getString(offset + 2));
        entity.setToJid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OfflineReceipt entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OfflineReceipt entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineReceipt entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
