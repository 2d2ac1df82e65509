/*
 * Maps WebLogin entities to rows of the WEB_LOGIN SQLite table through greenDAO's AbstractDao,
 * keyed by a Long held in the "_id" column. The Properties ordinals, the CREATE TABLE column list,
 * both bindValues methods and both readEntity methods all follow one column order, id through
 * isActive at positions 0 to 5. Binding uses each position plus one as the parameter index, and
 * reading uses each position as a cursor offset. On insert or update the base class calls
 * bindValues, and after an insert it calls updateKeyAfterInsert to copy the new row id into the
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
 * DAO for table "WEB_LOGIN".
*/
public class WebLoginDao extends AbstractDao<WebLogin, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "WEB_LOGIN";

    /**
     * Properties of entity WebLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) and maps to "_id", so the key is read at
         * cursor offset 0 and bound at parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QrUniqueToken = new Property(1, String.class, "qrUniqueToken", false, "QR_UNIQUE_TOKEN");
        /**
         * The property names "BrowserName" and "OsVersion" start with capitals while their column
         * names stay upper snake case.
         */
        public final static Property BrowserName = new Property(2, String.class, "BrowserName", false, "BROWSER_NAME");
        public final static Property OsVersion = new Property(3, String.class, "OsVersion", false, "OS_VERSION");
        public final static Property LastActiveTime = new Property(4, String.class, "lastActiveTime", false, "LAST_ACTIVE_TIME");
        /**
         * Stored as INTEGER 0 or 1 because SQLite has no boolean type; see bindValues and
         * readEntity.
         */
        public final static Property IsActive = new Property(5, Boolean.class, "isActive", false, "IS_ACTIVE");
    }


    public WebLoginDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the config.
     */
    public WebLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so SQLite assigns a row id when none is bound; no column
        // is NOT NULL, so every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEB_LOGIN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QR_UNIQUE_TOKEN\" TEXT," + // 1: qrUniqueToken
                "\"BROWSER_NAME\" TEXT," + // 2: BrowserName
                "\"OS_VERSION\" TEXT," + // 3: OsVersion
                "\"LAST_ACTIVE_TIME\" TEXT," + // 4: lastActiveTime
                "\"IS_ACTIVE\" INTEGER);"); // 5: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEB_LOGIN\"";
        db.execSQL(sql);
    }

    /**
     * Android SQLiteStatement form; its parameter indexes must stay in step with the
     * DatabaseStatement overload below.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WebLogin entity) {
        // The statement can be reused across entities, and null fields are skipped rather than
        // bound, so without clearing, a value left from the previous entity would stay in that
        // slot; after clearing, a skipped slot is SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String qrUniqueToken = entity.getQrUniqueToken();
        if (qrUniqueToken != null) {
            stmt.bindString(2, qrUniqueToken);
        }
 
        String BrowserName = entity.getBrowserName();
        if (BrowserName != null) {
            stmt.bindString(3, BrowserName);
        }
 
        String OsVersion = entity.getOsVersion();
        if (OsVersion != null) {
            stmt.bindString(4, OsVersion);
        }
 
        String lastActiveTime = entity.getLastActiveTime();
        if (lastActiveTime != null) {
            stmt.bindString(5, lastActiveTime);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true binds 1 and false binds 0, while null leaves NULL, so all three states survive
            // a round trip.
            stmt.bindLong(6, isActive ? 1L: 0L);
        }
    }

    /**
     * Same binding through greenDAO's Database abstraction; indexes 1 to 6 must match the overload
     * above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WebLogin entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String qrUniqueToken = entity.getQrUniqueToken();
        if (qrUniqueToken != null) {
            stmt.bindString(2, qrUniqueToken);
        }
 
        String BrowserName = entity.getBrowserName();
        if (BrowserName != null) {
            stmt.bindString(3, BrowserName);
        }
 
        String OsVersion = entity.getOsVersion();
        if (OsVersion != null) {
            stmt.bindString(4, OsVersion);
        }
 
        String lastActiveTime = entity.getLastActiveTime();
        if (lastActiveTime != null) {
            stmt.bindString(5, lastActiveTime);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(6, isActive ? 1L: 0L);
        }
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(WebLogin entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WebLogin entity) {
        // Unlike getKey, dereferences entity directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the second readEntity refresh an existing entity in place.
        return true;
    }
    
    /**
     * Reads six consecutive columns starting at offset, so this table's columns can follow others
     * in a joined cursor: with offset 3, id comes from column 3 and isActive from column 8.
     * isActive is null for a NULL column, otherwise true for any nonzero value, not only 1.
     */
    @Override
    public WebLogin readEntity(Cursor cursor, int offset) {
        WebLogin entity = new WebLogin(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qrUniqueToken
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // BrowserName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // OsVersion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastActiveTime
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isActive
        );
        return entity;
    }
     
    /**
     * Overwrites every field of the given entity, setting a field to null wherever its column is
     * NULL.
     */
    @Override
    public void readEntity(Cursor cursor, WebLogin entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQrUniqueToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrowserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOsVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastActiveTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /**
     * Receives the SQLite row id after an insert, stores it as the entity's id so later updates
     * and deletes can find the row, and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(WebLogin entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads only the key column at offset, without building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
