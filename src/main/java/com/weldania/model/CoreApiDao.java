/*
 * greenDAO mapping between CoreApi and the six columns of CORE_API. Writes go through bindValues,
 * which puts each field at its ordinal plus one. Reads go through readEntity, at the cursor offset
 * plus the ordinal. The key is the entity's own text id, so inserting an entity without one fails
 * on the NOT NULL constraint.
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
 * DAO for table "CORE_API".
*/
public class CoreApiDao extends AbstractDao<CoreApi, String> {

    public static final String TABLENAME = "CORE_API";

    /**
     * Properties of entity CoreApi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 fix each column's place: bind index = ordinal + 1 and cursor column =
         * offset + ordinal, so reordering here means changing createTable, bindValues and
         * readEntity together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Declared as boolean.class, and stored as INTEGER NOT NULL.
         */
        public final static Property IsSecured = new Property(2, boolean.class, "isSecured", false, "IS_SECURED");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property AudId = new Property(4, String.class, "audId", false, "AUD_ID");
        public final static Property DtModified = new Property(5, String.class, "dtModified", false, "DT_MODIFIED");
    }


    public CoreApiDao(DaoConfig config) {
        super(config);
    }
    
    public CoreApiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so unlike an integer key SQLite never fills it in; the
        // other text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CORE_API\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IS_SECURED\" INTEGER NOT NULL ," + // 2: isSecured
                "\"VALUE\" TEXT," + // 3: value
                "\"AUD_ID\" TEXT," + // 4: audId
                "\"DT_MODIFIED\" TEXT);"); // 5: dtModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORE_API\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoreApi entity) {
        // Clearing first turns every unbound slot into NULL, so a null field never keeps the
        // previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Binding is 1-based, so id (ordinal 0) goes to slot 1.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Example: a null name leaves slot 2 unbound, so NAME is stored as NULL.
            stmt.bindString(2, name);
        }
        // Always bound, true as 1 and false as 0, matching the NOT NULL column.
        stmt.bindLong(3, entity.getIsSecured() ? 1L: 0L);
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String audId = entity.getAudId();
        if (audId != null) {
            stmt.bindString(5, audId);
        }
 
        String dtModified = entity.getDtModified();
        if (dtModified != null) {
            // Slot 6 is the last column, DT_MODIFIED.
            stmt.bindString(6, dtModified);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoreApi entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getIsSecured() ? 1L: 0L);
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String audId = entity.getAudId();
        if (audId != null) {
            stmt.bindString(5, audId);
        }
 
        String dtModified = entity.getDtModified();
        if (dtModified != null) {
            stmt.bindString(6, dtModified);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 at the given offset, read as text, and null only when the column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CoreApi readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset + ordinal; with offset 3, for example, name comes from
        // cursor column 4.
        CoreApi entity = new CoreApi( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0, // isSecured
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // audId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // dtModified
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CoreApi entity, int offset) {
        // Fills an existing entity in place, as a refresh does, in the same column order as the
        // constructor version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsSecured(cursor.getShort(offset + 2) != 0);
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDtModified(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CoreApi entity, long rowId) {
        // The rowId is ignored because the key is the text id, which must already be set before
        // insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(CoreApi entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoreApi entity) {
        // Throws NullPointerException for a null entity; an entity with a null id counts as having
        // no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh loaded CoreApi entities by id.
        return true;
    }
    
}
