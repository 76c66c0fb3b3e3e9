/*
 * Maps ConfigItem objects to rows of the CONFIG_ITEM SQLite table for greenDAO, whose AbstractDao
 * base calls these methods to create and drop the table, bind values for writes, build entities
 * from query cursors and manage the primary key. Four places share one column order and must
 * change together: the Properties ordinals, the CREATE TABLE column list, the 1-based statement
 * bind indexes and the 0-based cursor offsets, so column n is bound at index n+1 and read at
 * offset+n. Each method apart from the constructors first checks the static $surgeonFlag hook and,
 * if it supports that method's key, hands the arguments to it and skips its own body.
 */
package com.alibaba.wireless.compute.config.database.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.config.dbdata.ConfigItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONFIG_ITEM".
*/
public class ConfigItemDao extends AbstractDao<ConfigItem, Long> {
    /** Hot-patch hook; when set, supported methods are dispatched to it. */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out rather
     * than using this constant.
     */
    public static final String TABLENAME = "CONFIG_ITEM";

    /**
     * Properties of entity ConfigItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal and equals its cursor offset; the fourth
         * marks the primary key, which is stored in the "_id" column, not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BackUrlList = new Property(1, String.class, "backUrlList", false, "BACK_URL_LIST");
        public final static Property BizSource = new Property(2, String.class, "bizSource", false, "BIZ_SOURCE");
        public final static Property DisType = new Property(3, String.class, "disType", false, "DIS_TYPE");
        public final static Property EleType = new Property(4, String.class, "eleType", false, "ELE_TYPE");
        public final static Property EndTime = new Property(5, String.class, "endTime", false, "END_TIME");
        public final static Property ExtParams = new Property(6, String.class, "extParams", false, "EXT_PARAMS");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Priority = new Property(8, String.class, "priority", false, "PRIORITY");
        public final static Property StartTime = new Property(9, String.class, "startTime", false, "START_TIME");
        public final static Property LocalStartTime = new Property(10, String.class, "localStartTime", false, "LOCAL_START_TIME");
        /**
         * Times, CostTimes and IsDebug are primitives, so their columns are declared NOT NULL and
         * are always bound, never left NULL.
         */
        public final static Property Times = new Property(11, int.class, "times", false, "TIMES");
        public final static Property CostTimes = new Property(12, int.class, "costTimes", false, "COST_TIMES");
        public final static Property Url = new Property(13, String.class, "url", false, "URL");
        public final static Property IsDebug = new Property(14, boolean.class, "isDebug", false, "IS_DEBUG");
    }


    public ConfigItemDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Reading the static hook into a local once means the support check and the dispatch use
        // the same object even if the field changes in between.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{db, ifNotExists});
            return;
        }
        // With ifNotExists false, running this on a database that already has the table throws an
        // SQL error instead of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is INTEGER PRIMARY KEY it aliases SQLite's rowid, so an insert with the id
        // left unbound gets a new id that updateKeyAfterInsert later copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BACK_URL_LIST\" TEXT," + // 1: backUrlList
                "\"BIZ_SOURCE\" TEXT," + // 2: bizSource
                "\"DIS_TYPE\" TEXT," + // 3: disType
                "\"ELE_TYPE\" TEXT," + // 4: eleType
                "\"END_TIME\" TEXT," + // 5: endTime
                "\"EXT_PARAMS\" TEXT," + // 6: extParams
                "\"NAME\" TEXT," + // 7: name
                "\"PRIORITY\" TEXT," + // 8: priority
                "\"START_TIME\" TEXT," + // 9: startTime
                "\"LOCAL_START_TIME\" TEXT," + // 10: localStartTime
                "\"TIMES\" INTEGER NOT NULL ," + // 11: times
                "\"COST_TIMES\" INTEGER NOT NULL ," + // 12: costTimes
                "\"URL\" TEXT," + // 13: url
                "\"IS_DEBUG\" INTEGER NOT NULL );"); // 14: isDebug
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{db, ifExists});
            return;
        }
        // ifExists true gives "DROP TABLE IF EXISTS "CONFIG_ITEM"", which succeeds when the table
        // is missing; without it a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigItem entity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, stmt, entity});
            return;
        }
        // The statement is reused across entities, so clearing first resets every parameter to
        // NULL; a null field below is simply not bound and is written as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, letting SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String backUrlList = entity.getBackUrlList();
        if (backUrlList != null) {
            stmt.bindString(2, backUrlList);
        }
 
        String bizSource = entity.getBizSource();
        if (bizSource != null) {
            stmt.bindString(3, bizSource);
        }
 
        String disType = entity.getDisType();
        if (disType != null) {
            stmt.bindString(4, disType);
        }
 
        String eleType = entity.getEleType();
        if (eleType != null) {
            stmt.bindString(5, eleType);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
 
        String extParams = entity.getExtParams();
        if (extParams != null) {
            stmt.bindString(7, extParams);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(9, priority);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }
 
        String localStartTime = entity.getLocalStartTime();
        if (localStartTime != null) {
            stmt.bindString(11, localStartTime);
        }
        // Bind indexes are the property ordinal plus one, for example Times (ordinal 11) goes to
        // parameter 12.
        stmt.bindLong(12, entity.getTimes());
        stmt.bindLong(13, entity.getCostTimes());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }
        // The boolean is stored as an integer, 1 for true and 0 for false.
        stmt.bindLong(15, entity.getIsDebug() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement type; any
     * change to column order must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigItem entity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, stmt, entity});
            return;
        }
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String backUrlList = entity.getBackUrlList();
        if (backUrlList != null) {
            stmt.bindString(2, backUrlList);
        }
 
        String bizSource = entity.getBizSource();
        if (bizSource != null) {
            stmt.bindString(3, bizSource);
        }
 
        String disType = entity.getDisType();
        if (disType != null) {
            stmt.bindString(4, disType);
        }
 
        String eleType = entity.getEleType();
        if (eleType != null) {
            stmt.bindString(5, eleType);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
 
        String extParams = entity.getExtParams();
        if (extParams != null) {
            stmt.bindString(7, extParams);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(9, priority);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }
 
        String localStartTime = entity.getLocalStartTime();
        if (localStartTime != null) {
            stmt.bindString(11, localStartTime);
        }
        stmt.bindLong(12, entity.getTimes());
        stmt.bindLong(13, entity.getCostTimes());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }
        stmt.bindLong(15, entity.getIsDebug() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Long) surgeon.surgeon$dispatch("5", new Object[]{this, cursor, offset});
        }
        // The key is the first of this entity's columns, so it is read at offset itself; a NULL
        // column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfigItem readEntity(Cursor cursor, int offset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ConfigItem) surgeon.surgeon$dispatch("6", new Object[]{this, cursor, offset});
        }
        // Column values are passed to the constructor in ordinal order, each at offset plus its
        // ordinal; for offset 3 the url (ordinal 13) is read from cursor column 16. Nullable
        // columns become null, and isDebug is true for any nonzero stored value.
        return new ConfigItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // backUrlList
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bizSource
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // disType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eleType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extParams
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // priority
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // localStartTime
            cursor.getInt(offset + 11), // times
            cursor.getInt(offset + 12), // costTimes
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // url
            cursor.getShort(offset + 14) != 0 // isDebug
        );
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfigItem entity, int offset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, cursor, entity, offset});
            return;
        }
        // Fills an existing object from the same columns and offsets as the constructing overload
        // above, so the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBackUrlList(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBizSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEleType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtParams(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPriority(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalStartTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimes(cursor.getInt(offset + 11));
        entity.setCostTimes(cursor.getInt(offset + 12));
        entity.setUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any nonzero stored value reads back as true, matching the 1/0 written by bindValues.
        entity.setIsDebug(cursor.getShort(offset + 14) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConfigItem entity, long rowId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Long) surgeon.surgeon$dispatch("8", new Object[]{this, entity, rowId});
        }
        // rowId is the value SQLite assigned on insert, which for this table equals the "_id"
        // column, so the entity now carries its database key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConfigItem entity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this, entity});
        }
        // A null entity gives a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ConfigItem entity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, entity});
        }
        // Unlike getKey there is no null check, so entity must be non-null; an entity not yet
        // inserted, with a null id, reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Returning true tells the AbstractDao base that ConfigItem objects may be modified in
        // place, such as having their key set after insert.
        return true;
    }
    
}
