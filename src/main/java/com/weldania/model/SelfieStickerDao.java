/*
 * Maps SelfieSticker objects to rows of the SELFIE_STICKER table through greenDAO's AbstractDao,
 * which calls these overrides when it inserts, loads or refreshes entities. bindValues copies the
 * four fields into statement parameters 1 to 4, and readEntity reads them back from cursor columns
 * offset to offset+3. The column order in Properties, createTable, bindValues and readEntity must
 * stay the same. The _id column is the key: getKey and hasKey read it, and updateKeyAfterInsert
 * writes the new row id back into the entity. createTable and dropTable are static and run raw
 * SQL, so they need no DAO instance.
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
 * DAO for table "SELFIE_STICKER".
*/
public class SelfieStickerDao extends AbstractDao<SelfieSticker, Long> {

    /**
     * Entity and column mapping for SelfieSticker; the AbstractDao base class is given a Long key taken
     * from selfieStickerId.
     */
    public static final String TABLENAME = "SELFIE_STICKER";

    /**
     * Properties of entity SelfieSticker, mapped to their column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position; bindValues and readEntity use the same
         * order, so reordering here requires changing both.
         */
        public final static Property SelfieStickerId = new Property(0, Long.class, "selfieStickerId", true, "_id");
        public final static Property StickerCustomGuid = new Property(1, String.class, "stickerCustomGuid", false, "STICKER_CUSTOM_GUID");
        public final static Property SelfieStickerUrl = new Property(2, String.class, "selfieStickerUrl", false, "SELFIE_STICKER_URL");
        public final static Property Seq = new Property(3, int.class, "seq", false, "SEQ");
    }


    public SelfieStickerDao(DaoConfig config) {
        super(config);
    }
    
    public SelfieStickerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SELFIE_STICKER"
        // (...). Running it on a database that already has the table then does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats an INTEGER PRIMARY KEY column as the row id, so an insert with no id bound
        // gets one assigned. SEQ is NOT NULL because the entity keeps it as a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"SELFIE_STICKER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: selfieStickerId
                "\"STICKER_CUSTOM_GUID\" TEXT," + // 1: stickerCustomGuid
                "\"SELFIE_STICKER_URL\" TEXT," + // 2: selfieStickerUrl
                "\"SEQ\" INTEGER NOT NULL );"); // 3: seq
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELFIE_STICKER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SelfieSticker entity) {
        // The statement is reused for many entities, and clearing first sets every parameter to
        // NULL. A field skipped below because it is null is therefore stored as NULL, not as the
        // previous entity's value.
        stmt.clearBindings();
 
        Long selfieStickerId = entity.getSelfieStickerId();
        if (selfieStickerId != null) {
            stmt.bindLong(1, selfieStickerId);
        }
 
        String stickerCustomGuid = entity.getStickerCustomGuid();
        if (stickerCustomGuid != null) {
            stmt.bindString(2, stickerCustomGuid);
        }
 
        String selfieStickerUrl = entity.getSelfieStickerUrl();
        if (selfieStickerUrl != null) {
            stmt.bindString(3, selfieStickerUrl);
        }
        // Bound without a null check because getSeq returns a primitive int.
        stmt.bindLong(4, entity.getSeq());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SelfieSticker entity) {
        // Same binding as the SQLiteStatement overload, but for greenDAO's Database wrapper; both
        // overloads must change together.
        stmt.clearBindings();
 
        Long selfieStickerId = entity.getSelfieStickerId();
        if (selfieStickerId != null) {
            stmt.bindLong(1, selfieStickerId);
        }
 
        String stickerCustomGuid = entity.getStickerCustomGuid();
        if (stickerCustomGuid != null) {
            stmt.bindString(2, stickerCustomGuid);
        }
 
        String selfieStickerUrl = entity.getSelfieStickerUrl();
        if (selfieStickerUrl != null) {
            stmt.bindString(3, selfieStickerUrl);
        }
        stmt.bindLong(4, entity.getSeq());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SelfieSticker entity) {
        if(entity != null) {
            return entity.getSelfieStickerId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SelfieSticker entity) {
        // Unlike getKey, this calls the getter directly, so the entity passed in must not be null.
        return entity.getSelfieStickerId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows and refresh a loaded instance through
        // the three-argument readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public SelfieSticker readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the entity's columns may start anywhere in a
        // wider row; with offset 3, _id is column 3 and SEQ is column 6. SEQ uses getInt with no
        // null check because the column is NOT NULL.
        SelfieSticker entity = new SelfieSticker(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // selfieStickerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stickerCustomGuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // selfieStickerUrl
            cursor.getInt(offset + 3) // seq
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SelfieSticker entity, int offset) {
        // Overwrites every field of an existing instance in place, setting a field to null when
        // its column is NULL.
        entity.setSelfieStickerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStickerCustomGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSelfieStickerUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeq(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SelfieSticker entity, long rowId) {
        // Because _id is the row id, the id returned by the insert is the primary key. Writing it
        // back lets the same instance be updated or deleted afterwards.
        entity.setSelfieStickerId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
