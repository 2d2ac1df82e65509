/*
 * Maps StickerPackage objects to rows of the STICKER_PACKAGE table through greenDAO's AbstractDao,
 * keyed by a Long that is the table's INTEGER PRIMARY KEY. Writes go through bindValues, which
 * copies the fields into statement parameters 1 to 6 in column order. Reads go through readEntity
 * and readKey, which take columns from a cursor starting at a given offset. Properties,
 * createTable, bindValues and readEntity share one column order, and it must stay aligned when a
 * column is added or moved. After an insert, updateKeyAfterInsert stores the new row id on the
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
 * DAO for table "{@code STICKER_PACKAGE}".
*/ 
public class StickerPackageDao extends AbstractDao<StickerPackage, Long> {

    public static final String TABLENAME = "STICKER_PACKAGE";

    /** 
     * Properties of entity StickerPackage.<br/>
     * Can be used for referencing column names.
    */ 
    public static class Properties {
        /**
         * Each Property holds the column's ordinal, Java type, field name, primary-key flag and
         * column name. The ordinal is the cursor index readEntity uses, so _id is 0 and SEQ is 5.
         */
        public final static Property StickerPackageId = new Property(0, Long.class, "stickerPackageId", true, "_id");
        public final static Property StickerGroupGuid = new Property(1, String.class, "stickerGroupGuid", false, "STICKER_GROUP_GUID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Seq = new Property(5, int.class, "seq", false, "SEQ");
    }


    public StickerPackageDao(DaoConfig config) {
        super(config);
    }
    
    public StickerPackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "STICKER_PACKAGE"
        // (...), so calling it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_PACKAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: stickerPackageId
                "\"STICKER_GROUP_GUID\" TEXT," + // 1: stickerGroupGuid
                "\"TITLE\" TEXT," + // 2: title
                "\"ICON_URL\" TEXT," + // 3: iconUrl
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"SEQ\" INTEGER NOT NULL );"); // 5: seq
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_PACKAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StickerPackage entity) {
        // The bindings are cleared first so that each null field skipped below goes in as NULL,
        // not as a value bound earlier for another entity.
        stmt.clearBindings();
 
        Long stickerPackageId = entity.getStickerPackageId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a row id for the INTEGER PRIMARY
        // KEY column, and updateKeyAfterInsert copies it back.
        if (stickerPackageId != null) {
            stmt.bindLong(1, stickerPackageId);
        }
 
        String stickerGroupGuid = entity.getStickerGroupGuid();
        if (stickerGroupGuid != null) {
            stmt.bindString(2, stickerGroupGuid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
        // Seq is always bound because it is a primitive int and the SEQ column is NOT NULL.
        stmt.bindLong(6, entity.getSeq());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StickerPackage entity) {
        // This does the same binding as the SQLiteStatement overload, for greenDAO's
        // DatabaseStatement, so the two bodies must be changed together.
        stmt.clearBindings();
 
        Long stickerPackageId = entity.getStickerPackageId();
        if (stickerPackageId != null) {
            stmt.bindLong(1, stickerPackageId);
        }
 
        String stickerGroupGuid = entity.getStickerGroupGuid();
        if (stickerGroupGuid != null) {
            stmt.bindString(2, stickerGroupGuid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
        stmt.bindLong(6, entity.getSeq());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StickerPackage readEntity(Cursor cursor, int offset) {
        // Column i of this entity is read at cursor index offset + i. With offset 3, where three
        // other columns come first in a joined query, seq is read from index 8.
        StickerPackage entity = new StickerPackage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // stickerPackageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stickerGroupGuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.getInt(offset + 5) // seq
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StickerPackage entity, int offset) {
        entity.setStickerPackageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStickerGroupGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSeq(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StickerPackage entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, rowId is the key itself, so it is stored and
        // returned. An insert with a null id that lands as row 7 leaves getStickerPackageId() at
        // 7.
        entity.setStickerPackageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StickerPackage entity) {
        if(entity != null) {
            return entity.getStickerPackageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StickerPackage entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null. A result of false
        // means no id has been assigned yet.
        return entity.getStickerPackageId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
