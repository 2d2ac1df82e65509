/*
 * Maps GroupUser objects to rows of the GROUP_USER table for greenDAO. It creates and drops the
 * table, binds an entity's fields to statement parameters and rebuilds entities from cursor rows.
 * After an insert it writes the generated row id back into the entity. Column positions 0 to 2 are
 * shared by Properties, the CREATE statement, the one-based bind indexes 1 to 3 and the cursor
 * offsets, so all of them must change together. It also answers a Roster's member list by jid
 * through a query built once and reused.
 */
package com.weldania.model;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "GROUP_USER".
*/
public class GroupUserDao extends AbstractDao<GroupUser, Long> {

    public static final String TABLENAME = "GROUP_USER";

    /**
     * Properties of entity GroupUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Jid = new Property(1, String.class, "jid", false, "JID");
        public final static Property UserJid = new Property(2, String.class, "userJid", false, "USER_JID");
    }

    private Query<GroupUser> roster_GroupUserListQuery;

    public GroupUserDao(DaoConfig config) {
        super(config);
    }
    
    public GroupUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JID\" TEXT NOT NULL ," + // 1: jid
                "\"USER_JID\" TEXT NOT NULL );"); // 2: userJid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupUser entity) {
        // Clearing first matters: with a null id, parameter 1 stays unbound and so binds NULL,
        // which lets AUTOINCREMENT choose the key instead of reusing the id bound for an earlier
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both jids must be non-null, because the columns are NOT NULL and bindString rejects
        // null.
        stmt.bindString(2, entity.getJid());
        stmt.bindString(3, entity.getUserJid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getJid());
        stmt.bindString(3, entity.getUserJid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, so the same reader
        // works when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupUser readEntity(Cursor cursor, int offset) {
        GroupUser entity = new GroupUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // jid
            cursor.getString(offset + 2) // userJid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupUser entity, int offset) {
        // Refills an existing instance in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJid(cursor.getString(offset + 1));
        entity.setUserJid(cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupUser entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite stores as row 42 gets id 42, and
        // 42 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupUser entity) {
        // Expects a non-null entity; a null id means it has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "groupUserList" to-many relationship of Roster. */
    public List<GroupUser> _queryRoster_GroupUserList(String jid) {
        // Built lazily under the DAO's lock so that only one thread creates it; eq(null) is a
        // placeholder that each call fills in.
        synchronized (this) {
            if (roster_GroupUserListQuery == null) {
                QueryBuilder<GroupUser> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Jid.eq(null));
                roster_GroupUserListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by the calling thread, so setting the parameter here
        // does not disturb other threads running the same query. Example: jid "g1" lists every row
        // whose JID is "g1".
        Query<GroupUser> query = roster_GroupUserListQuery.forCurrentThread();
        query.setParameter(0, jid);
        return query.list();
    }

}
