/*
 * Maps Roster objects to rows of the ROSTER table through greenDAO's AbstractDao, keyed by the JID
 * text column. Booleans are written as 1 or 0 and read back with a non-zero check, with NULL kept
 * as null both ways. attachEntity hands each loaded Roster the shared DaoSession, which its lazy
 * getters need. Deep loads build one SELECT that left-joins VCARD on JID, cache it in selectDeep,
 * and split each row by column offset into the Roster and its Vcard. This path needs the
 * DaoSession constructor.
 */
package com.weldania.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "ROSTER".
 */
public class RosterDao extends AbstractDao<Roster, String> {

    public static final String TABLENAME = "ROSTER";

    /**
     * Properties of entity Roster.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Jid is flagged as the primary key and maps to JID. Ordinals give read positions from a
         * row offset, and the binds use ordinal plus one.
         */
        public final static Property Jid = new Property(0, String.class, "jid", true, "JID");
        public final static Property RosterType = new Property(1, String.class, "rosterType", false, "ROSTER_TYPE");
        public final static Property CustomTone = new Property(2, String.class, "customTone", false, "CUSTOM_TONE");
        public final static Property IsMute = new Property(3, Boolean.class, "isMute", false, "IS_MUTE");
        public final static Property IsActiveType = new Property(4, String.class, "isActiveType", false, "IS_ACTIVE_TYPE");
        public final static Property Subscription = new Property(5, String.class, "subscription", false, "SUBSCRIPTION");
        public final static Property IsBlock = new Property(6, Boolean.class, "isBlock", false, "IS_BLOCK");
        public final static Property IsBlockedMe = new Property(7, Boolean.class, "isBlockedMe", false, "IS_BLOCKED_ME");
    }

    /**
     * Null with the one-argument constructor; deep loading and the session hand-off in
     * attachEntity need it set.
     */
    private DaoSession daoSession;

    /**
     * Deep-select SQL cached after its first build, with a trailing space for appended clauses.
     */
    private String selectDeep;

    public RosterDao(DaoConfig config) {
        super(config);
    }
    
    public RosterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // JID is TEXT PRIMARY KEY NOT NULL, so an insert needs a non-null jid; the three flags are
        // stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"ROSTER\" (" + //
                "\"JID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jid
                "\"ROSTER_TYPE\" TEXT," + // 1: rosterType
                "\"CUSTOM_TONE\" TEXT," + // 2: customTone
                "\"IS_MUTE\" INTEGER," + // 3: isMute
                "\"IS_ACTIVE_TYPE\" TEXT," + // 4: isActiveType
                "\"SUBSCRIPTION\" TEXT," + // 5: subscription
                "\"IS_BLOCK\" INTEGER," + // 6: isBlock
                "\"IS_BLOCKED_ME\" INTEGER);"); // 7: isBlockedMe
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROSTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Roster entity) {
        // Clearing first makes every field skipped below bind as NULL.
        stmt.clearBindings();
 
        String jid = entity.getJid();
        if (jid != null) {
            // A null jid is left unbound, so the NOT NULL constraint rejects the insert.
            stmt.bindString(1, jid);
        }
 
        String rosterType = entity.getRosterType();
        if (rosterType != null) {
            stmt.bindString(2, rosterType);
        }
 
        String customTone = entity.getCustomTone();
        if (customTone != null) {
            stmt.bindString(3, customTone);
        }
 
        Boolean isMute = entity.getIsMute();
        if (isMute != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(4, isMute ? 1L: 0L);
        }
 
        String isActiveType = entity.getIsActiveType();
        if (isActiveType != null) {
            stmt.bindString(5, isActiveType);
        }
 
        String subscription = entity.getSubscription();
        if (subscription != null) {
            stmt.bindString(6, subscription);
        }
 
        Boolean isBlock = entity.getIsBlock();
        if (isBlock != null) {
            stmt.bindLong(7, isBlock ? 1L: 0L);
        }
 
        Boolean isBlockedMe = entity.getIsBlockedMe();
        if (isBlockedMe != null) {
            stmt.bindLong(8, isBlockedMe ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Roster entity) {
        // Mirror of the DatabaseStatement overload; both must stay in step with the column order.
        stmt.clearBindings();
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(1, jid);
        }
 
        String rosterType = entity.getRosterType();
        if (rosterType != null) {
            stmt.bindString(2, rosterType);
        }
 
        String customTone = entity.getCustomTone();
        if (customTone != null) {
            stmt.bindString(3, customTone);
        }
 
        Boolean isMute = entity.getIsMute();
        if (isMute != null) {
            stmt.bindLong(4, isMute ? 1L: 0L);
        }
 
        String isActiveType = entity.getIsActiveType();
        if (isActiveType != null) {
            stmt.bindString(5, isActiveType);
        }
 
        String subscription = entity.getSubscription();
        if (subscription != null) {
            stmt.bindString(6, subscription);
        }
 
        Boolean isBlock = entity.getIsBlock();
        if (isBlock != null) {
            stmt.bindLong(7, isBlock ? 1L: 0L);
        }
 
        Boolean isBlockedMe = entity.getIsBlockedMe();
        if (isBlockedMe != null) {
            stmt.bindLong(8, isBlockedMe ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(Roster entity) {
        super.attachEntity(entity);
        // Gives the entity the session, and through it myDao, which getVcard, getGroupUserList,
        // delete, update and refresh need.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text JID at offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Roster readEntity(Cursor cursor, int offset) {
        // For the boolean columns, NULL stays null, 0 gives false and any other value, such as 1,
        // gives true.
        Roster entity = new Roster( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // jid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rosterType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customTone
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isMute
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isActiveType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subscription
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isBlock
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isBlockedMe
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Roster entity, int offset) {
        // Sets every field, so a NULL column clears the existing value.
        entity.setJid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRosterType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomTone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsMute(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsActiveType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubscription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsBlock(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsBlockedMe(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(Roster entity, long rowId) {
        // The key is the JID text, so the insert rowId is ignored and the entity is left
        // unchanged.
        return entity.getJid();
    }
    
    @Override
    public String getKey(Roster entity) {
        if(entity != null) {
            return entity.getJid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Roster entity) {
        // Unlike getKey, this assumes a non-null entity.
        return entity.getJid() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Order must match loadCurrentDeep: all ROSTER columns first, then all VCARD columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getVcardDao().getAllColumns());
            builder.append(" FROM ROSTER T");
            // The LEFT JOIN keeps rosters without a vcard; their VCARD columns are then NULL.
            builder.append(" LEFT JOIN VCARD T0 ON T.\"JID\"=T0.\"JID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Roster loadCurrentDeep(Cursor cursor, boolean lock) {
        Roster entity = loadCurrent(cursor, 0, lock);
        // With eight ROSTER columns, the VCARD columns start at offset 8.
        int offset = getAllColumns().length;

        // setVcard(null) would clear the roster's own key
        Vcard vcard = loadCurrentOther(daoSession.getVcardDao(), cursor, offset);
         // setVcard makes the vcard's jid string both this roster's jid and the cache key, so
         // later getVcard calls return it without a query.
         if(vcard != null) {
            entity.setVcard(vcard);
        }

        return entity;    
    }
    
    public Roster loadDeep(Long key) {
        // Requires a single primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed in its string form and compared with T's JID column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws with the count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no batch lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Roster objects. */
    public List<Roster> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Roster> list = new ArrayList<Roster>(count);
        
        // An empty cursor gives an empty list and leaves the identity scope untouched.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the whole batch, with room reserved for count entries; rows load
                // with lock false, and finally releases the lock even on failure.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Roster> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether or not reading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Roster> queryDeep(String where, String... selectionArg) {
        // where follows the trailing space of the join SQL, so it needs its own keyword and the
        // aliases T and T0, e.g. WHERE T."IS_BLOCK"=? with argument 1.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
