/*
 * Maps MsgStatus entities to rows of the MSG_STATUS table through greenDAO's AbstractDao. The
 * bindValues methods write entity fields into statement parameters in column order, and readKey
 * and readEntity read them back from a cursor at a given offset. Deep loading joins MESSAGE on
 * MID, so a status and its Message come from one query and are split at the column count. The
 * daoSession field is set only by the two-argument constructor, and getSelectDeep, attachEntity
 * and loadCurrentDeep all depend on it. The joined SELECT text and the relation query are each
 * built once and then reused.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "MSG_STATUS".
 */
public class MsgStatusDao extends AbstractDao<MsgStatus, Long> {

    /**
     * Must match the table name used in createTable, dropTable and the FROM clause of
     * getSelectDeep.
     */
    public static final String TABLENAME = "MSG_STATUS";

    /**
     * Properties of entity MsgStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    @SuppressWarnings("ALL")
    public static class Properties {
        /**
         * A Property's ordinal is its column index. Bind positions are ordinal+1 and cursor reads
         * use offset+ordinal, so Mid (ordinal 2) binds at position 3 and is read at offset+2.
         */
        @SuppressWarnings("unused")
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        @SuppressWarnings("unused")
        public final static Property Jid = new Property(1, String.class, "jid", false, "JID");
        /**
         * MID is the link to MESSAGE: the deep join and the msgStatusList query both match on this
         * column.
         */
        public final static Property Mid = new Property(2, String.class, "mid", false, "MID");
        public final static Property BroadcastMsgId = new Property(3, String.class, "broadcastMsgId", false, "BROADCAST_MSG_ID");
        @SuppressWarnings("unused")
        public final static Property ChatType = new Property(4, String.class, "chatType", false, "CHAT_TYPE");
        @SuppressWarnings("unused")
        public final static Property AckTime = new Property(5, String.class, "ackTime", false, "ACK_TIME");
        @SuppressWarnings("unused")
        public final static Property ReceivedTime = new Property(6, String.class, "receivedTime", false, "RECEIVED_TIME");
        public final static Property SeenTime = new Property(7, String.class, "seenTime", false, "SEEN_TIME");
    }

    /**
     * Stays null when the one-argument constructor was used; the join, the relation hand-off and
     * deep loading all need it.
     */
    private DaoSession daoSession;

    /**
     * Lazily built text of the joined SELECT, kept after the first call.
     */
    private String selectDeep;

    /**
     * Lists the 8 MsgStatus columns (alias T) before the Message columns (alias T0), which is why
     * loadCurrentDeep finds the Message at offset getAllColumns().length.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMessageDao().getAllColumns());
            builder.append(" FROM MSG_STATUS T");
            // The LEFT JOIN keeps status rows that have no matching message; their T0 columns come
            // back as NULL.
            builder.append(" LEFT JOIN MESSAGE T0 ON T.\"MID\"=T0.\"MID\"");
            // The trailing space lets loadDeep append "WHERE " and lets queryDeep append its
            // clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Leaves daoSession unset, so the deep-loading methods need the other constructor.
     */
    public MsgStatusDao(DaoConfig config) {
        super(config);
    }
    
    public MsgStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, "_id INTEGER PRIMARY KEY" is the rowid, so an insert with no bound id gets a
        // generated value. JID and MID are NOT NULL, matching their unconditional binding below.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_STATUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"JID\" TEXT NOT NULL ," + // 1: jid
                "\"MID\" TEXT NOT NULL ," + // 2: mid
                "\"BROADCAST_MSG_ID\" TEXT," + // 3: broadcastMsgId
                "\"CHAT_TYPE\" TEXT," + // 4: chatType
                "\"ACK_TIME\" TEXT," + // 5: ackTime
                "\"RECEIVED_TIME\" TEXT," + // 6: receivedTime
                "\"SEEN_TIME\" TEXT);"); // 7: seenTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_STATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgStatus entity) {
        // Statements are reused, and null fields are skipped rather than bound. Clearing first
        // makes each skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id the parameter stays NULL, so SQLite assigns the rowid and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // Jid and mid get no null check; the columns are NOT NULL, so the entity must carry both.
        stmt.bindString(2, entity.getJid());
        stmt.bindString(3, entity.getMid());
 
        String broadcastMsgId = entity.getBroadcastMsgId();
        if (broadcastMsgId != null) {
            stmt.bindString(4, broadcastMsgId);
        }
 
        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(5, chatType);
        }
 
        String ackTime = entity.getAckTime();
        if (ackTime != null) {
            stmt.bindString(6, ackTime);
        }
 
        String receivedTime = entity.getReceivedTime();
        if (receivedTime != null) {
            stmt.bindString(7, receivedTime);
        }
 
        String seenTime = entity.getSeenTime();
        if (seenTime != null) {
            stmt.bindString(8, seenTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgStatus entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getJid());
        stmt.bindString(3, entity.getMid());
 
        String broadcastMsgId = entity.getBroadcastMsgId();
        if (broadcastMsgId != null) {
            stmt.bindString(4, broadcastMsgId);
        }
 
        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(5, chatType);
        }
 
        String ackTime = entity.getAckTime();
        if (ackTime != null) {
            stmt.bindString(6, ackTime);
        }
 
        String receivedTime = entity.getReceivedTime();
        if (receivedTime != null) {
            stmt.bindString(7, receivedTime);
        }
 
        String seenTime = entity.getSeenTime();
        if (seenTime != null) {
            stmt.bindString(8, seenTime);
        }
    }

    @Override
    protected final void attachEntity(MsgStatus entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MsgStatus readEntity(Cursor cursor, int offset) {
        MsgStatus entity = new MsgStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // jid
            cursor.getString(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // broadcastMsgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chatType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ackTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // receivedTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // seenTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgStatus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJid(cursor.getString(offset + 1));
        entity.setMid(cursor.getString(offset + 2));
        entity.setBroadcastMsgId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChatType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAckTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReceivedTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSeenTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MsgStatus entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgStatus entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgStatus entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Returns every status row whose MID equals the given mid. The query is built once and reused,
     * with only its parameter changing per call.
     */
    public List<MsgStatus> _queryMessage_MsgStatusList(String mid) {
        // Only building the shared query is synchronized; each call then works on its own copy
        // from forCurrentThread(), so parameter binding does not race.
        synchronized (this) {
            if (message_MsgStatusListQuery == null) {
                QueryBuilder<MsgStatus> queryBuilder = queryBuilder();
                // eq(null) creates a placeholder parameter at index 0, which setParameter fills on
                // each call.
                queryBuilder.where(Properties.Mid.eq(null), new WhereCondition[0]);
                message_MsgStatusListQuery = queryBuilder.build();
            }
        }
        Query<MsgStatus> query = message_MsgStatusListQuery.forCurrentThread();
        query.setParameter(0, mid);
        return query.list();
    }

    
    /** Internal query to resolve the "msgStatusList" to-many relationship of Message. */
    private Query<MsgStatus> message_MsgStatusListQuery;

    /**
     * Reads MsgStatus from columns 0-7, then Message from offset 8. If loadCurrentOther returns
     * null, as for an unmatched LEFT JOIN row, setMessage is skipped.
     */
    protected MsgStatus loadCurrentDeep(Cursor cursor, boolean lock) {
        MsgStatus entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Message message = loadCurrentOther(daoSession.getMessageDao(), cursor, offset);
        if (message != null) {
             entity.setMessage(message);
        }

        return entity;
    }    

    /**
     * Loads one status with its joined Message by primary key. assertSinglePk rejects entities
     * without a single-column key, and a null key returns null without touching the database.
     */
    public MsgStatus loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }
 
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so the key is passed as a bound argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
 
        // rawQuery only takes String arguments, so the Long key is passed as its text form.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
         
        try {
            // No row returns null. More than one row throws IllegalStateException carrying the row
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no identity-scope lock is held here, unlike the batch path
            // below.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MsgStatus objects. */ 
    public List<MsgStatus> loadAllDeepFromCursor(Cursor cursor) {
        // Sized to the row count; an empty cursor skips the loop and returns the empty list.
        List<MsgStatus> list = new ArrayList<MsgStatus>(cursor.getCount());
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and room is reserved for all
            // rows. Each row is therefore loaded with lock false, and the finally block releases
            // the lock even if a row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(cursor.getCount());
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
     
    /**
     * Closes the cursor whether or not loading throws.
     */
    protected List<MsgStatus> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
     

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MsgStatus> queryDeep(String where, String... selectionArg) {
        // where is appended as raw SQL after the join, so it must start with a keyword such as
        // WHERE. Because MID exists in both tables, columns should be qualified, e.g. "WHERE
        // T.\"JID\"=?".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
