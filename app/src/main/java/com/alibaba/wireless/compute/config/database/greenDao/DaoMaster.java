/*
 * Ties the NodeDataDao and ConfigItemDao tables to one database at schema version 4 and hands out
 * DaoSession objects over it. The constructor registers both DAO classes so the base class builds
 * their configs into daoConfigMap, which each new session receives. OpenHelper creates the tables
 * when the database file is new, and DevOpenHelper handles any version change by dropping both
 * tables and recreating them, which deletes all stored rows. newDevSession chains these steps:
 * open a writable database through DevOpenHelper, wrap it in a DaoMaster, start a session. Each
 * method apart from the constructors first gives the static $surgeonFlag hook a chance to handle
 * the call.
 */
package com.alibaba.wireless.compute.config.database.greenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /** Hot-patch hook; when set, supported methods are dispatched to it. */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Passed to every OpenHelper; when a stored database has a different version, the helper's
     * onUpgrade runs, which for DevOpenHelper drops all data.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{db, ifNotExists});
            return;
        }
        // Tables are created in a fixed order, NodeDataDao first; a failure in the first call
        // leaves the second table uncreated.
        NodeDataDao.createTable(db, ifNotExists);
        ConfigItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{db, ifExists});
            return;
        }
        // Both tables are dropped using the same ifExists flag.
        NodeDataDao.dropTable(db, ifExists);
        ConfigItemDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        private static transient ISurgeon $surgeonFlag;

        public OpenHelper(Context context, String name) {
            // Fixes the version to SCHEMA_VERSION so callers cannot open the database at another
            // version.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, db});
                return;
            }
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A newly created database has no tables, so the plain CREATE TABLE without IF NOT
            // EXISTS is used.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        private static transient ISurgeon $surgeonFlag;

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, db, oldVersion, newVersion});
                return;
            }
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop succeed even if one table was never created at the old
            // version.
            dropAllTables(db, true);
            // Recreates both tables at the new schema, so after an upgrade the database holds
            // empty tables.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen here so daoConfigMap contains both DAOs before any session is
        // created.
        registerDaoClass(NodeDataDao.class);
        registerDaoClass(ConfigItemDao.class);
    }
    
    public DaoSession newSession() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (DaoSession) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Session identity scope makes the session cache loaded entities so that, within one
        // session, the same row returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (DaoSession) surgeon.surgeon$dispatch("5", new Object[]{this, type});
        }
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (DaoSession) surgeon.surgeon$dispatch("3", new Object[]{context, name});
        }
        // Each call builds a new helper, database handle and DaoMaster; getWritableDb opens the
        // database and triggers onCreate or the table-dropping onUpgrade when needed.
        DevOpenHelper helper = new DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        return (new DaoMaster(db)).newSession();
    }
}
