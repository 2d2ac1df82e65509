/*
 * Maps Status objects to rows of the STATUS table for greenDAO's AbstractDao. bindValues writes
 * the six fields into parameters 1 to 6, and readEntity reads columns offset to offset+5 back into
 * an object. The order is shared by Properties, createTable, bindValues and both readEntity
 * overloads, so a column change must touch all of them. The _id column is the key:
 * updateKeyAfterInsert copies the SQLite row id into the entity, and getKey, hasKey and readKey
 * read it back.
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
 * DAO for table "STATUS".
*/
public class StatusDao extends AbstractDao<Status, Long> {

    public static final String TABLENAME = "STATUS";

    /**
     * Properties of entity Status, mapped to their column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position in a cursor row, and the last is
         * the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property UserGroupJid = new Property(3, String.class, "userGroupJid", false, "USER_GROUP_JID");
        public final static Property StatusTime = new Property(4, String.class, "statusTime", false, "STATUS_TIME");
        public final static Property IsSelected = new Property(5, Boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public StatusDao(DaoConfig config) {
        super(config);
    }
    
    public StatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if STATUS already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_SELECTED is an INTEGER column because SQLite has no boolean type. _id as INTEGER
        // PRIMARY KEY is the row id, so SQLite assigns it when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"STATUS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"STATUS\" TEXT," + // 2: status
                "\"USER_GROUP_JID\" TEXT," + // 3: userGroupJid
                "\"STATUS_TIME\" TEXT," + // 4: statusTime
                "\"IS_SELECTED\" INTEGER);"); // 5: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATUS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Status entity) {
        // Clearing resets all six parameters to NULL, so any field skipped below as null is
        // written as NULL and not left over from the previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String userGroupJid = entity.getUserGroupJid();
        if (userGroupJid != null) {
            stmt.bindString(4, userGroupJid);
        }
 
        String statusTime = entity.getStatusTime();
        if (statusTime != null) {
            stmt.bindString(5, statusTime);
        }
 
        Boolean isSelected = entity.getIsSelected();
        // The Boolean becomes 1 or 0; a null flag binds nothing and stays NULL after
        // clearBindings.
        if (isSelected != null) {
            stmt.bindLong(6, isSelected ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Status entity) {
        // Mirror of the SQLiteStatement overload for greenDAO's DatabaseStatement; keep both in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String userGroupJid = entity.getUserGroupJid();
        if (userGroupJid != null) {
            stmt.bindString(4, userGroupJid);
        }
 
        String statusTime = entity.getStatusTime();
        if (statusTime != null) {
            stmt.bindString(5, statusTime);
        }
 
        Boolean isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindLong(6, isSelected ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Status entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Status entity) {
        // Needs a non-null entity, because getId is called directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates and in-place refresh through the three-argument
        // readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Status readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset+i. IS_SELECTED maps NULL to null and any
        // non-zero value to true, so 1 or 2 gives true and 0 gives false.
        Status entity = new Status(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userGroupJid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // statusTime
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Status entity, int offset) {
        // Refreshes an existing instance with the same column rules as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserGroupJid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatusTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsSelected(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Status entity, long rowId) {
        // The insert's row id is the _id value, stored here so the instance carries its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
