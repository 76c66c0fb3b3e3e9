/*
 * greenDAO data-access object mapping AssociationInputConfigPO to the AssociatingInput table of
 * seven columns. createTable and dropTable manage the schema, and bindValues writes an entity into
 * statement parameters in column order. readEntity rebuilds an entity from a cursor row, starting
 * at a given offset. The id is a primitive long, so it is always bound and always read, and hasKey
 * cannot tell a stored entity from a new one.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.AssociationInputConfigPO;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class AssociationInputConfigPODao extends AbstractDao<AssociationInputConfigPO, Long> {

    public static final String TABLENAME = "AssociatingInput";

    public AssociationInputConfigPODao(DaoConfig config) {
        super(config);
    }

    public AssociationInputConfigPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text columns may hold NULL; the flag, interval and time columns are NOT NULL,
        // matching the primitive types in Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"AssociatingInput\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: targetId
                "\"IS_ENABLE\" INTEGER NOT NULL ," + // 2: isEnable
                "\"REQUEST_INTERVAL\" INTEGER NOT NULL ," + // 3: requestInterval
                "\"LAST_REQUEST_TIME\" INTEGER NOT NULL ," + // 4: lastRequestTime
                "\"BIZ_TYPE\" TEXT," + // 5: bizType
                "\"EXTRA\" TEXT);"); // 6: extra
    }

    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder("DROP TABLE ");
        sb.append(ifExists?"IF EXISTS ":"").append("\"AssociatingInput\"");
        db.execSQL(sb.toString());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AssociationInputConfigPO entity) {
        // Clearing first makes any optional string left unbound read as NULL rather than a value
        // from the statement's last use.
        stmt.clearBindings();
 
        // The id needs no null check because it is a primitive; each parameter index is the column
        // ordinal plus one.
        stmt.bindLong(1, entity.getId());
 
        String targetId = entity.getTargetId();
        // A null optional string is skipped, which leaves its column NULL after clearBindings.
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
        // The boolean is stored as 1 or 0, and readEntity maps any non-zero value back to true.
        stmt.bindLong(3, entity.getIsEnable() ? 1L: 0L);
        stmt.bindLong(4, entity.getRequestInterval());
        stmt.bindLong(5, entity.getLastRequestTime());
 
        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(6, bizType);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AssociationInputConfigPO entity) {
        // Mirror of the binding above for a raw Android SQLiteStatement; the two methods must stay
        // in step.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
        stmt.bindLong(3, entity.getIsEnable() ? 1L: 0L);
        stmt.bindLong(4, entity.getRequestInterval());
        stmt.bindLong(5, entity.getLastRequestTime());
 
        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(6, bizType);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed, since the NOT NULL primary key always holds a value.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AssociationInputConfigPO readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches the column ordinals; the nullable
        // text columns are checked with isNull, so a NULL there becomes null.
        return new AssociationInputConfigPO(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetId
            cursor.getShort(offset + 2) != 0, // isEnable
            cursor.getInt(offset + 3), // requestInterval
            cursor.getLong(offset + 4), // lastRequestTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bizType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // extra
        );
    }
     
    @Override
    public void readEntity(Cursor cursor, AssociationInputConfigPO entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor call above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsEnable(cursor.getShort(offset + 2) != 0);
        entity.setRequestInterval(cursor.getInt(offset + 3));
        entity.setLastRequestTime(cursor.getLong(offset + 4));
        entity.setBizType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    public final Long updateKeyAfterInsert(AssociationInputConfigPO entity, long rowId) {
        // Stores the assigned row id back into the entity after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AssociationInputConfigPO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssociationInputConfigPO entity) {
        // Always throws, because a primitive id has no null value to mark an entity as unsaved, so
        // callers must not rely on hasKey for this type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    /**
     * Properties of entity AssociationInputConfigPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 give each property's cursor column, and each ordinal plus one gives its
         * bind index.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property IsEnable = new Property(2, boolean.class, "isEnable", false, "IS_ENABLE");
        public final static Property RequestInterval = new Property(3, int.class, "requestInterval", false, "REQUEST_INTERVAL");
        public final static Property LastRequestTime = new Property(4, long.class, "lastRequestTime", false, "LAST_REQUEST_TIME");
        public final static Property BizType = new Property(5, String.class, "bizType", false, "BIZ_TYPE");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
    }

}
