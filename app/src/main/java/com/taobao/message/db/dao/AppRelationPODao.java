/*
 * greenDAO data-access object mapping AppRelationPO to the apprelation table, whose four columns
 * follow the ordinals in Properties. createTable builds the table plus a unique index on the app
 * id and group type pair. bindValues writes an entity into statement parameters, while readEntity
 * and readKey read a cursor row back. The id is a nullable Long that SQLite assigns through
 * autoincrement, and it is copied into the entity after insert.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.AppRelationPO;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class AppRelationPODao extends AbstractDao<AppRelationPO, Long> {

    public static final String TABLENAME = "apprelation";

    public AppRelationPODao(DaoConfig config) {
        super(config);
    }

    public AppRelationPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"apprelation\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"APP_ID\" TEXT NOT NULL ," +
                "\"GROUP_TYPE\" TEXT NOT NULL ," +
                "\"STATUS\" INTEGER NOT NULL );");
        StringBuilder sb = new StringBuilder("CREATE UNIQUE INDEX ");
        // Because the index is unique, SQLite rejects a second row with the same APP_ID and
        // GROUP_TYPE; ifNotExists guards the index creation as well.
        sb.append(constraint).append("app_group_id_index ON \"apprelation\" (\"APP_ID\" ASC,\"GROUP_TYPE\" ASC);");
        db.execSQL(sb.toString());
    }

    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder("DROP TABLE ");
        sb.append(ifExists?"IF EXISTS ":"").append("\"apprelation\"");
        db.execSQL(sb.toString());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AppRelationPO entity) {
        // Clears earlier bindings so that a reused statement leaves the id parameter NULL when the
        // entity has no id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next autoincrement value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAppId());
        stmt.bindString(3, entity.getGroupType());
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AppRelationPO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAppId());
        stmt.bindString(3, entity.getGroupType());
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which lets one cursor row hold
        // several entities.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppRelationPO readEntity(Cursor cursor, int offset) {
        return new AppRelationPO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // appId
            cursor.getString(offset + 2), // groupType
            cursor.getInt(offset + 3) // status
        );
    }
     
    @Override
    public void readEntity(Cursor cursor, AppRelationPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.getString(offset + 1));
        entity.setGroupType(cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(AppRelationPO entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppRelationPO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppRelationPO entity) {
        // An entity counts as stored only once its id is non-null.
        return entity.getId() != null;
    }
    
    /**
     * Properties of entity AppRelationPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0, the primary key, maps to the _id column; each ordinal must match both the
         * cursor column order and the bind index minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property GroupType = new Property(2, String.class, "groupType", false, "GROUP_TYPE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
    }

}
