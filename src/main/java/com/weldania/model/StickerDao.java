/*
 * Maps Sticker objects to rows of the STICKER table through greenDAO's AbstractDao, which drives
 * these overrides during inserts, queries and refreshes. bindValues writes five fields to
 * parameters 1 to 5, and readEntity reads columns offset to offset+4 back. Properties,
 * createTable, bindValues and readEntity share one column order that must not drift. The _id
 * column is the key, filled from the SQLite row id after insert and read by getKey, hasKey and
 * readKey.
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
 * DAO for table "STICKER".
*/
public class StickerDao extends AbstractDao<Sticker, Long> {

    public static final String TABLENAME = "STICKER";

    /**
     * Properties of entity Sticker, mapped to their column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used by readEntity; the true flag marks the
         * key column.
         */
        public final static Property StickerId = new Property(0, Long.class, "stickerId", true, "_id");
        public final static Property StickerGroupGuid = new Property(1, String.class, "stickerGroupGuid", false, "STICKER_GROUP_GUID");
        public final static Property StickerGuid = new Property(2, String.class, "stickerGuid", false, "STICKER_GUID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property StickerUrl = new Property(4, String.class, "stickerUrl", false, "STICKER_URL");
    }


    public StickerDao(DaoConfig config) {
        super(config);
    }
    
    public StickerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this on a database that already has STICKER
        // is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable TEXT. _id, as INTEGER PRIMARY KEY, is the row id
        // that SQLite assigns when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: stickerId
                "\"STICKER_GROUP_GUID\" TEXT," + // 1: stickerGroupGuid
                "\"STICKER_GUID\" TEXT," + // 2: stickerGuid
                "\"NAME\" TEXT," + // 3: name
                "\"STICKER_URL\" TEXT);"); // 4: stickerUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is ignored; with false SQLite reports an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Sticker entity) {
        // Resets all parameters to NULL first, so null fields skipped below do not keep values
        // from an earlier entity.
        stmt.clearBindings();
 
        Long stickerId = entity.getStickerId();
        if (stickerId != null) {
            stmt.bindLong(1, stickerId);
        }
 
        String stickerGroupGuid = entity.getStickerGroupGuid();
        if (stickerGroupGuid != null) {
            stmt.bindString(2, stickerGroupGuid);
        }
 
        String stickerGuid = entity.getStickerGuid();
        if (stickerGuid != null) {
            stmt.bindString(3, stickerGuid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        // Every field is nullable, so each bind is guarded; a null URL leaves parameter 5 as NULL.
        String stickerUrl = entity.getStickerUrl();
        if (stickerUrl != null) {
            stmt.bindString(5, stickerUrl);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Sticker entity) {
        // Same binding for greenDAO's DatabaseStatement; change it together with the
        // SQLiteStatement overload.
        stmt.clearBindings();
 
        Long stickerId = entity.getStickerId();
        if (stickerId != null) {
            stmt.bindLong(1, stickerId);
        }
 
        String stickerGroupGuid = entity.getStickerGroupGuid();
        if (stickerGroupGuid != null) {
            stmt.bindString(2, stickerGroupGuid);
        }
 
        String stickerGuid = entity.getStickerGuid();
        if (stickerGuid != null) {
            stmt.bindString(3, stickerGuid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String stickerUrl = entity.getStickerUrl();
        if (stickerUrl != null) {
            stmt.bindString(5, stickerUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Sticker entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getStickerId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Sticker entity) {
        // Calls the getter directly, so the entity must not be null.
        return entity.getStickerId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update rows and refresh instances in place.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Sticker readEntity(Cursor cursor, int offset) {
        // Reads five columns starting at offset, and each NULL column becomes a null field; with
        // offset 2, _id is column 2 and STICKER_URL is column 6.
        Sticker entity = new Sticker(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // stickerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stickerGroupGuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stickerGuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // stickerUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sticker entity, int offset) {
        // Refreshes every field of an existing instance, including clearing fields whose columns
        // are NULL.
        entity.setStickerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStickerGroupGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStickerGuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStickerUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Sticker entity, long rowId) {
        // The row id from the insert is the _id value; storing it lets the instance be updated or
        // deleted afterwards.
        entity.setStickerId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, which is null if the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
