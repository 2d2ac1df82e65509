/*
 * Maps Recent objects to rows of the RECENT table through greenDAO's AbstractDao, keyed by a Long
 * id that is the table's INTEGER PRIMARY KEY. Writes go through bindValues, and reads go through
 * readKey and readEntity at a column offset. attachEntity hands each loaded entity the shared
 * DaoSession. The deep-load methods build one SELECT that left-joins MESSAGE on MID and ROSTER on
 * JID, then split each result row by column offsets into a Recent plus its Message and Roster. The
 * join SQL is cached in selectDeep on first use, and deep loading needs the DaoSession
 * constructor, since it asks the session for the other two DAOs.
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
 * DAO for table "RECENT".
 */
public class RecentDao extends AbstractDao<Recent, Long> {

    public static final String TABLENAME = "RECENT";

    /**
     * Properties of entity Recent.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are 0-based column positions used when reading from a row offset; the bind
         * positions in bindValues are these ordinals plus one, so MsgTime (ordinal 3) binds at
         * position 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Jid = new Property(1, String.class, "jid", false, "JID");
        public final static Property Mid = new Property(2, String.class, "mid", false, "MID");
        public final static Property MsgTime = new Property(3, String.class, "msgTime", false, "MSG_TIME");
        public final static Property UnReadCount = new Property(4, Integer.class, "unReadCount", false, "UN_READ_COUNT");
    }

    /**
     * Set only by the two-argument constructor and null with the one-argument one; attachEntity
     * passes it on, and getSelectDeep and loadCurrentDeep need it non-null to reach the Message
     * and Roster DAOs.
     */
    private DaoSession daoSession;

    /**
     * Deep-select SQL built once by getSelectDeep; it ends with a space so a WHERE clause can be
     * appended directly.
     */
    private String selectDeep;

    public RecentDao(DaoConfig config) {
        super(config);
    }
    
    public RecentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id declared INTEGER PRIMARY KEY is SQLite's rowid alias, which is why
        // updateKeyAfterInsert can copy the insert rowId into id.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"JID\" TEXT," + // 1: jid
                "\"MID\" TEXT," + // 2: mid
                "\"MSG_TIME\" TEXT," + // 3: msgTime
                "\"UN_READ_COUNT\" INTEGER);"); // 4: unReadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Recent entity) {
        // Clearing first makes any parameter skipped below bind as NULL, instead of keeping a
        // value from the entity previously bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound (NULL), so on insert SQLite assigns the rowid itself.
            stmt.bindLong(1, id);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(4, msgTime);
        }
 
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(5, unReadCount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Recent entity) {
        // Same binding as the DatabaseStatement overload, for Android's raw statement type; the
        // two must stay identical in positions and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(4, msgTime);
        }
 
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(5, unReadCount);
        }
    }

    @Override
    protected final void attachEntity(Recent entity) {
        // Registers the entity through the base class, then passes it the session this DAO was
        // built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a joined row; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Recent readEntity(Cursor cursor, int offset) {
        // Reads the five columns in Properties order starting at offset; each NULL column becomes
        // a null field.
        Recent entity = new Recent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // unReadCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Recent entity, int offset) {
        // Overwrites every field, null included, so refreshing from a row with NULL columns clears
        // the old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnReadCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Recent entity, long rowId) {
        // The insert rowId is the _id value, so it becomes the key; an insert returning 42 sets id
        // to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Recent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Recent entity) {
        // Unlike getKey, this assumes a non-null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order here must match the offsets in loadCurrentDeep: RECENT columns, then
            // all MESSAGE columns, then all ROSTER columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMessageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRosterDao().getAllColumns());
            builder.append(" FROM RECENT T");
            // LEFT JOINs keep a Recent row even when no MESSAGE or ROSTER row matches; those
            // columns then come back NULL.
            builder.append(" LEFT JOIN MESSAGE T0 ON T.\"MID\"=T0.\"MID\"");
            builder.append(" LEFT JOIN ROSTER T1 ON T.\"JID\"=T1.\"JID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Recent loadCurrentDeep(Cursor cursor, boolean lock) {
        // The Recent row starts at column 0; with five RECENT columns, the Message columns start
        // at offset 5.
        Recent entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Message message = loadCurrentOther(daoSession.getMessageDao(), cursor, offset);
        entity.setMessage(message);
        // Skips all MESSAGE columns, so the Roster columns start at 5 plus the Message column
        // count.
        offset += daoSession.getMessageDao().getAllColumns().length;

        Roster roster = loadCurrentOther(daoSession.getRosterDao(), cursor, offset);
        entity.setRoster(roster);

        return entity;    
    }
    
    public Recent loadDeep(Long key) {
        // Throws unless the entity has exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality with a ? placeholder on T's primary-key column, filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; a first row that is not also the last means more than one match,
            // which is reported with the count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because only this single row is loaded and no identity-scope lock is
            // held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Recent objects. */
    public List<Recent> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Recent> list = new ArrayList<Recent>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks once for the whole batch and reserves room for count entries, so each row
                // loads with lock false; the finally block unlocks even if a row fails.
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
    
    protected List<Recent> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed even when reading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Recent> queryDeep(String where, String... selectionArg) {
        // where is appended right after the trailing space of the join SQL, so it must carry its
        // own keyword and use the aliases T, T0 and T1, e.g. WHERE T."JID"=? with one selection
        // argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
