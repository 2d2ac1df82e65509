/*
 * Maps Vcard objects to the VCARD SQLite table through greenDAO's AbstractDao, keyed by the string
 * JID column. Column positions are fixed in places that must stay in step: Properties ordinals and
 * createTable order (0 to 15), statement bind indices (1 to 16), and cursor offsets in readEntity.
 * Besides single-table operations, the deep methods run one query that left-joins USER_INFO on
 * JID. They fill each Vcard's userInfo from the same cursor row, which needs the DaoSession passed
 * to the two-argument constructor.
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
 * DAO for table "VCARD".
*/
public class VcardDao extends AbstractDao<Vcard, String> {

    public static final String TABLENAME = "VCARD";
/** Convenient constants for filtering by columns */
    
    public static class Properties {
        /**
         * The fourth argument marks JID as the primary key; it is the only property created with
         * true.
         */
        public final static Property Jid = new Property(0, String.class, "jid", true, "JID");

        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property UnSentMessage = new Property(3, String.class, "unSentMessage", false, "UN_SENT_MESSAGE");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property GroupType = new Property(5, String.class, "groupType", false, "GROUP_TYPE");
        public final static Property ServerUserName = new Property(6, String.class, "serverUserName", false, "SERVER_USER_NAME");
        public final static Property ImagePrivacyFlag = new Property(7, String.class, "imagePrivacyFlag", false, "IMAGE_PRIVACY_FLAG");
        public final static Property StatusPrivacyFlag = new Property(8, String.class, "statusPrivacyFlag", false, "STATUS_PRIVACY_FLAG");
        public final static Property LastSeenPrivacyFlag = new Property(9, String.class, "lastSeenPrivacyFlag", false, "LAST_SEEN_PRIVACY_FLAG");
        public final static Property MobileNumberPrivacyFlag = new Property(10, String.class, "mobileNumberPrivacyFlag", false, "MOBILE_NUMBER_PRIVACY_FLAG");
        public final static Property GroupLatitude = new Property(11, String.class, "groupLatitude", false, "GROUP_LATITUDE");
        public final static Property GroupLongitude = new Property(12, String.class, "groupLongitude", false, "GROUP_LONGITUDE");
        public final static Property GroupCategory = new Property(13, String.class, "groupCategory", false, "GROUP_CATEGORY");
        public final static Property SponsorGroup = new Property(14, String.class, "sponsorGroup", false, "SPONSOR_GROUP");
        public final static Property CreatedAt = new Property(15, String.class, "createdAt", false, "CREATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep read it.
     */
    private DaoSession daoSession;

    /**
     * SQL prefix for deep queries, built on first use by getSelectDeep and then reused.
     */
    private String selectDeep;

    public VcardDao(DaoConfig config) {
        super(config);
    }
    
    public VcardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when VCARD already exists; with false SQLite rejects it for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only JID is NOT NULL; every other column is nullable TEXT, which matches bindValues
        // leaving null fields unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"VCARD\" (" + //
                "\"JID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jid
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"IMAGE\" TEXT," + // 2: image
                "\"UN_SENT_MESSAGE\" TEXT," + // 3: unSentMessage
                "\"EMAIL\" TEXT," + // 4: email
                "\"GROUP_TYPE\" TEXT," + // 5: groupType
                "\"SERVER_USER_NAME\" TEXT," + // 6: serverUserName
                "\"IMAGE_PRIVACY_FLAG\" TEXT," + // 7: imagePrivacyFlag
                "\"STATUS_PRIVACY_FLAG\" TEXT," + // 8: statusPrivacyFlag
                "\"LAST_SEEN_PRIVACY_FLAG\" TEXT," + // 9: lastSeenPrivacyFlag
                "\"MOBILE_NUMBER_PRIVACY_FLAG\" TEXT," + // 10: mobileNumberPrivacyFlag
                "\"GROUP_LATITUDE\" TEXT," + // 11: groupLatitude
                "\"GROUP_LONGITUDE\" TEXT," + // 12: groupLongitude
                "\"GROUP_CATEGORY\" TEXT," + // 13: groupCategory
                "\"SPONSOR_GROUP\" TEXT," + // 14: sponsorGroup
                "\"CREATED_AT\" TEXT);"); // 15: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when VCARD does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VCARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Vcard entity) {
        // Clearing first means a field skipped below because it is null is written as SQL NULL,
        // not a value left over from an earlier use of this statement.
        stmt.clearBindings();
 
        String jid = entity.getJid();
        if (jid != null) {
            // Bind indices are one-based, so the property with ordinal n binds at n + 1: jid
            // (ordinal 0) goes to 1 and createdAt (ordinal 15) to 16.
            stmt.bindString(1, jid);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String unSentMessage = entity.getUnSentMessage();
        if (unSentMessage != null) {
            stmt.bindString(4, unSentMessage);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(6, groupType);
        }
 
        String serverUserName = entity.getServerUserName();
        if (serverUserName != null) {
            stmt.bindString(7, serverUserName);
        }
 
        String imagePrivacyFlag = entity.getImagePrivacyFlag();
        if (imagePrivacyFlag != null) {
            stmt.bindString(8, imagePrivacyFlag);
        }
 
        String statusPrivacyFlag = entity.getStatusPrivacyFlag();
        if (statusPrivacyFlag != null) {
            stmt.bindString(9, statusPrivacyFlag);
        }
 
        String lastSeenPrivacyFlag = entity.getLastSeenPrivacyFlag();
        if (lastSeenPrivacyFlag != null) {
            stmt.bindString(10, lastSeenPrivacyFlag);
        }
 
        String mobileNumberPrivacyFlag = entity.getMobileNumberPrivacyFlag();
        if (mobileNumberPrivacyFlag != null) {
            stmt.bindString(11, mobileNumberPrivacyFlag);
        }
 
        String groupLatitude = entity.getGroupLatitude();
        if (groupLatitude != null) {
            stmt.bindString(12, groupLatitude);
        }
 
        String groupLongitude = entity.getGroupLongitude();
        if (groupLongitude != null) {
            stmt.bindString(13, groupLongitude);
        }
 
        String groupCategory = entity.getGroupCategory();
        if (groupCategory != null) {
            stmt.bindString(14, groupCategory);
        }
 
        String sponsorGroup = entity.getSponsorGroup();
        if (sponsorGroup != null) {
            stmt.bindString(15, sponsorGroup);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(16, createdAt);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vcard entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database abstraction; a
        // column change has to be made in both methods.
        stmt.clearBindings();
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(1, jid);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String unSentMessage = entity.getUnSentMessage();
        if (unSentMessage != null) {
            stmt.bindString(4, unSentMessage);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(6, groupType);
        }
 
        String serverUserName = entity.getServerUserName();
        if (serverUserName != null) {
            stmt.bindString(7, serverUserName);
        }
 
        String imagePrivacyFlag = entity.getImagePrivacyFlag();
        if (imagePrivacyFlag != null) {
            stmt.bindString(8, imagePrivacyFlag);
        }
 
        String statusPrivacyFlag = entity.getStatusPrivacyFlag();
        if (statusPrivacyFlag != null) {
            stmt.bindString(9, statusPrivacyFlag);
        }
 
        String lastSeenPrivacyFlag = entity.getLastSeenPrivacyFlag();
        if (lastSeenPrivacyFlag != null) {
            stmt.bindString(10, lastSeenPrivacyFlag);
        }
 
        String mobileNumberPrivacyFlag = entity.getMobileNumberPrivacyFlag();
        if (mobileNumberPrivacyFlag != null) {
            stmt.bindString(11, mobileNumberPrivacyFlag);
        }
 
        String groupLatitude = entity.getGroupLatitude();
        if (groupLatitude != null) {
            stmt.bindString(12, groupLatitude);
        }
 
        String groupLongitude = entity.getGroupLongitude();
        if (groupLongitude != null) {
            stmt.bindString(13, groupLongitude);
        }
 
        String groupCategory = entity.getGroupCategory();
        if (groupCategory != null) {
            stmt.bindString(14, groupCategory);
        }
 
        String sponsorGroup = entity.getSponsorGroup();
        if (sponsorGroup != null) {
            stmt.bindString(15, sponsorGroup);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(16, createdAt);
        }
    }

    @Override
    protected final void attachEntity(Vcard entity) {
        // After the base handling, the entity receives this DAO's session, which its getUserInfo,
        // delete, update and refresh need.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first Vcard column at the given offset; a SQL NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vcard readEntity(Cursor cursor, int offset) {
        // Column n of the row is read at offset + n, and a NULL column becomes a null field rather
        // than a string.
        Vcard entity = new Vcard( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // jid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unSentMessage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serverUserName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imagePrivacyFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // statusPrivacyFlag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastSeenPrivacyFlag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mobileNumberPrivacyFlag
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // groupLatitude
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // groupLongitude
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // groupCategory
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sponsorGroup
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // createdAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vcard entity, int offset) {
        // Fills an existing instance instead of creating one, with the same offsets as the
        // constructor form; jid is overwritten as well.
        entity.setJid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnSentMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServerUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImagePrivacyFlag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatusPrivacyFlag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastSeenPrivacyFlag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMobileNumberPrivacyFlag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGroupLatitude(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGroupLongitude(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGroupCategory(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSponsorGroup(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreatedAt(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Vcard entity, long rowId) {
        // The key is the jid the caller supplied, so the SQLite rowId from the insert is not used.
        return entity.getJid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Vcard entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getJid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Vcard entity) {
        // An entity whose jid is null counts as having no key.
        return entity.getJid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Vcard rows may be updated in place.
        return true;
    }
    
    protected String getSelectDeep() {
        // Built once and cached, so the USER_INFO column list captured on the first call is used
        // for every later deep query.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // VCARD columns come first under alias T, then USER_INFO columns under alias T0, so
            // every Vcard column precedes every UserInfo column in the cursor.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserInfoDao().getAllColumns());
            builder.append(" FROM VCARD T");
            // The LEFT JOIN keeps Vcard rows that have no USER_INFO row with the same JID; the
            // trailing space lets callers append a WHERE clause directly.
            builder.append(" LEFT JOIN USER_INFO T0 ON T.\"JID\"=T0.\"JID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Vcard loadCurrentDeep(Cursor cursor, boolean lock) {
        // Vcard columns start at cursor index 0; lock is passed through unchanged to greenDAO's
        // loadCurrent.
        Vcard entity = loadCurrent(cursor, 0, lock);
        // UserInfo columns begin right after the Vcard columns; with 16 Vcard columns they start
        // at index 16.
        int offset = getAllColumns().length;

        UserInfo userInfo = loadCurrentOther(daoSession.getUserInfoDao(), cursor, offset);
        // setUserInfo also rewrites jid from the loaded UserInfo, and sets it to null when the
        // value passed is null.
        entity.setUserInfo(userInfo);

        return entity;    
    }

    public Vcard loadDeep(Long key) {
        // Deep loading by key requires a single primary-key column, which VCARD has in JID.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."JID"=? so the key is bound as a parameter rather than spliced into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The numeric key is bound as its decimal string, for example 42 binds as "42", and
        // compared against the TEXT JID column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row gives null, and more than one row throws with the row count; the
            // finally block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single-row read holds no identity-scope lock of its
            // own, unlike loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Vcard objects. */
    public List<Vcard> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<Vcard> list = new ArrayList<Vcard>(count);
        
        if (cursor.moveToFirst()) {
            // When an identity scope exists it is locked once for the whole loop and room is
            // reserved for count entries, which is why each row is loaded with lock false; the
            // finally block releases it even if a row fails.
            if (identityScope != null) {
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
    
    protected List<Vcard> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether reading succeeds or throws, so the caller must not use it
        // afterwards.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Vcard> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the select prefix, so it must start with a keyword such
        // as WHERE (for example WHERE T."JID" = ?). It refers to columns through the aliases T and
        // T0, and its ? placeholders are filled in order from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
