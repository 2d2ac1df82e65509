/*
 * Maps CoreApiToken objects to rows of the CORE_API_TOKEN table through greenDAO's AbstractDao,
 * keyed by the text column AUD_ID rather than a numeric row id. createTable and dropTable issue
 * the DDL. bindValues copies the three fields into insert or update statements, and readKey and
 * readEntity copy cursor columns back the same way. The ordinals in Properties, the bind indices
 * and the cursor offsets all follow the order AUD_ID, ACCESS_TOKEN, DT_MODIFIED, so adding or
 * moving a column means changing every one of them together.
 */
package com.weldania.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CoreApiTokenDao extends AbstractDao<CoreApiToken, String> {

    public static final String TABLENAME = "CORE_API_TOKEN";
    /**
     * Properties of entity CoreApiToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true marks audId as the key property, the one
         * the base class uses for lookups by key.
         */
        public final static Property AudId = new Property(0, String.class, "audId", true, "AUD_ID");
        public final static Property AccessToken = new Property(1, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property DtModified = new Property(2, String.class, "dtModified", false, "DT_MODIFIED");
    }

    public CoreApiTokenDao(DaoConfig config) {
        super(config);
    }

    public CoreApiTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUD_ID is NOT NULL, so an entity whose audId is null leaves parameter 1 unbound in
        // bindValues and SQLite rejects the insert.
        db.execSQL("CREATE TABLE " + constraint + "\"CORE_API_TOKEN\" (" + //
                "\"AUD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: audId
                "\"ACCESS_TOKEN\" TEXT," + // 1: accessToken
                "\"DT_MODIFIED\" TEXT);"); // 2: dtModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORE_API_TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoreApiToken entity) {
        // Statements are reused, and null fields are skipped below; clearing first makes a skipped
        // field NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        String audId = entity.getAudId();
        if (audId != null) {
            stmt.bindString(1, audId);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }
 
        String dtModified = entity.getDtModified();
        if (dtModified != null) {
            stmt.bindString(3, dtModified);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoreApiToken entity) {
        stmt.clearBindings();
 
        String audId = entity.getAudId();
        if (audId != null) {
            stmt.bindString(1, audId);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }
 
        String dtModified = entity.getDtModified();
        if (dtModified != null) {
            stmt.bindString(3, dtModified);
        }
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 3 the key is read
        // from column 3; a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
 
    @Override
    public CoreApiToken readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order audId, accessToken, dtModified, and each NULL
        // column becomes null rather than an empty string.
        CoreApiToken entity = new CoreApiToken( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // audId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accessToken
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // dtModified
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CoreApiToken entity, int offset) {
        entity.setAudId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccessToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDtModified(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CoreApiToken entity, long rowId) {
        // The key is a text column rather than the SQLite row id, so rowId is ignored and the
        // audId the caller already set is returned unchanged.
        return entity.getAudId();
    }
    
    @Override
    public String getKey(CoreApiToken entity) {
        if(entity != null) {
            return entity.getAudId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoreApiToken entity) {
        // Unlike getKey this has no null guard, so callers must pass an entity; a null audId
        // counts as having no key.
        return entity.getAudId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
