/*
 * Ties together the DAOs of schema version 1. The static createAllTables and dropAllTables run
 * each listed DAO's createTable or dropTable. The constructor registers each DAO class against the
 * database, and newSession passes those registrations to a DaoSession. OpenHelper creates the
 * tables when Android first creates the database file, and DevOpenHelper answers any version
 * change by dropping and recreating every table. A new table therefore needs its DAO added in
 * three places here: createAllTables, dropAllTables and the constructor.
 */
package com.weldania.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it makes Android call onUpgrade
     * on existing databases, which in DevOpenHelper discards every row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MessageDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        StatusDao.createTable(db, ifNotExists);
        CallLogsDao.createTable(db, ifNotExists);
        StickerDao.createTable(db, ifNotExists);
        CoreApiDao.createTable(db, ifNotExists);
        RecentDao.createTable(db, ifNotExists);
        SelfieStickerDao.createTable(db, ifNotExists);
        OfflineReceiptDao.createTable(db, ifNotExists);
        VcardDao.createTable(db, ifNotExists);
        GroupUserDao.createTable(db, ifNotExists);
        CustomStickerDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        RosterDao.createTable(db, ifNotExists);
        CoreApiTokenDao.createTable(db, ifNotExists);
        TempMessageDao.createTable(db, ifNotExists);
    	MsgStatusDao.createTable(db, ifNotExists);
    	StickerPackageDao.createTable(db, ifNotExists);
		WebLoginDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MessageDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        StatusDao.dropTable(db, ifExists);
        CallLogsDao.dropTable(db, ifExists);
        StickerDao.dropTable(db, ifExists);
        CoreApiDao.dropTable(db, ifExists);
        RecentDao.dropTable(db, ifExists);
        SelfieStickerDao.dropTable(db, ifExists);
        OfflineReceiptDao.dropTable(db, ifExists);
        VcardDao.dropTable(db, ifExists);
        GroupUserDao.dropTable(db, ifExists);
        CustomStickerDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        RosterDao.dropTable(db, ifExists);
        CoreApiTokenDao.dropTable(db, ifExists);
        TempMessageDao.dropTable(db, ifExists);
   		MsgStatusDao.dropTable(db, ifExists);
   		StickerPackageDao.dropTable(db, ifExists);
		WebLoginDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a newly created database, where
            // no table exists yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table missing from the old version does not make the drop
            // fail; onCreate then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps Android's SQLiteDatabase in greenDAO's StandardDatabase so that both constructors
        // share the Database-based path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO and stores it in daoConfigMap, which
        // newSession passes on to every DaoSession it creates.
        registerDaoClass(MessageDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(StatusDao.class);
        registerDaoClass(CallLogsDao.class);
        registerDaoClass(StickerDao.class);
        registerDaoClass(CoreApiDao.class);
        registerDaoClass(RecentDao.class);
        registerDaoClass(SelfieStickerDao.class);
        registerDaoClass(OfflineReceiptDao.class);
        registerDaoClass(VcardDao.class);
        registerDaoClass(GroupUserDao.class);
        registerDaoClass(CustomStickerDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(RosterDao.class);
        registerDaoClass(CoreApiTokenDao.class);
        registerDaoClass(TempMessageDao.class);
        registerDaoClass(MsgStatusDao.class);
		registerDaoClass(StickerPackageDao.class);
		registerDaoClass(WebLoginDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // IdentityScopeType.Session makes the session cache loaded entities by key, so loading the
        // same key twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None to get a fresh
        // object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new DevOpenHelper and opens a writable database, so a database at an
        // older schema version is dropped and recreated before the session is returned.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
