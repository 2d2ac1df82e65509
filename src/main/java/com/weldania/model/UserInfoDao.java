/*
 * Maps UserInfo objects to rows of the USER_INFO table through greenDAO's AbstractDao, keyed by
 * the jid string rather than a numeric id. bindValues fills parameters 1 to 4 in column order, and
 * readEntity reads columns offset to offset + 3 in the same order, so Properties, createTable,
 * bindValues and readEntity must stay aligned. Because the caller supplies the key, an insert
 * never produces one: updateKeyAfterInsert ignores the row id and returns the jid already on the
 * entity.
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
 * DAO for table "{@code USER_INFO}".
*/ 
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    public static final String TABLENAME = "USER_INFO";

    /** 
     * Properties of entity UserInfo.<br/>
     * Can be used for referencing column names.
    */ 
    public static class Properties {
        /**
         * Jid is marked as the primary key, with column name JID; this table has no _id column.
         */
        public final static Property Jid = new Property(0, String.class, "jid", true, "JID");
        public final static Property Status = new Property(1, String.class, "status", false, "STATUS");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property MobileNo = new Property(3, String.class, "mobileNo", false, "MOBILE_NO");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // JID is a TEXT PRIMARY KEY NOT NULL, so it is not an alias for SQLite's row id, and a row
        // cannot be inserted without a jid.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"JID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jid
                "\"STATUS\" TEXT," + // 1: status
                "\"EMAIL\" TEXT," + // 2: email
                "\"MOBILE_NO\" TEXT);"); // 3: mobileNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // After clearBindings, any null field is left unbound and so is written as NULL. For jid
        // that would violate the NOT NULL constraint, so callers must set jid first.
        stmt.clearBindings();
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(1, jid);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String mobileNo = entity.getMobileNo();
        if (mobileNo != null) {
            stmt.bindString(4, mobileNo);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // This does the same binding as the SQLiteStatement overload, for greenDAO's
        // DatabaseStatement, so the two bodies must stay identical.
        stmt.clearBindings();
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(1, jid);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String mobileNo = entity.getMobileNo();
        if (mobileNo != null) {
            stmt.bindString(4, mobileNo);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the jid at the offset, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 3, so with offset 2, mobileNo comes from cursor
        // index 5.
        UserInfo entity = new UserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // jid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // mobileNo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setJid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobileNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // rowId is ignored because a TEXT key is not the row id; the key stays whatever jid the
        // entity was inserted with.
        return entity.getJid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserInfo entity) {
        if(entity != null) {
            return entity.getJid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserInfo entity) {
        // entity must not be null here. A UserInfo whose jid is unset reports no key.
        return entity.getJid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
