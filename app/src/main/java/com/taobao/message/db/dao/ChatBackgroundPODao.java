/*
 * greenDAO data-access object mapping ChatBackgroundPO to the ChatBackground table of six columns:
 * an autoincrement id, three optional text columns and two NOT NULL integer columns. bindValues
 * writes an entity's fields into statement parameters in column order. readEntity and readKey read
 * them back from a cursor at a given offset, and updateKeyAfterInsert copies the new row id into
 * the entity. The id is a primitive long, so it is bound and read without null checks.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.ChatBackgroundPO;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ChatBackgroundPODao extends AbstractDao<ChatBackgroundPO, Long> {

    public static final String TABLENAME = "ChatBackground";

    public ChatBackgroundPODao(DaoConfig config) {
        super(config);
    }

    public ChatBackgroundPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two INTEGER columns are NOT NULL, matching the primitive long types in Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"ChatBackground\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: targetId
                "\"IMAGE_URL\" TEXT," + // 2: imageUrl
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL ," + // 3: lastUpdateTime
                "\"INTERVAL_TIME\" INTEGER NOT NULL ," + // 4: intervalTime
                "\"BIZ_TYPE\" TEXT);"); // 5: bizType
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error.
        StringBuilder sb = new StringBuilder("DROP TABLE ");
        sb.append(ifExists?"IF EXISTS ":"").append("\"ChatBackground\"");
        db.execSQL(sb.toString());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ChatBackgroundPO entity) {
        // Clearing first means any optional string skipped below is bound as NULL.
        stmt.clearBindings();
 
        // Bound with no null check because the id is a primitive; index 1 holds ordinal 0.
        stmt.bindLong(1, entity.getId());
 
        String targetId = entity.getTargetId();
        // A null string is left unbound, so it is stored as NULL.
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
        // Both long values are always bound as numbers, never as NULL.
        stmt.bindLong(4, entity.getLastUpdateTime());
        stmt.bindLong(5, entity.getIntervalTime());
 
        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(6, bizType);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ChatBackgroundPO entity) {
        // Same binding for a raw Android SQLiteStatement; the two methods must stay in step.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
        stmt.bindLong(4, entity.getLastUpdateTime());
        stmt.bindLong(5, entity.getIntervalTime());
 
        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(6, bizType);
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key is read directly, since it is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ChatBackgroundPO readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; isNull guards only the nullable text
        // columns, so a NULL there becomes null.
        return new ChatBackgroundPO(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.getLong(offset + 3), // lastUpdateTime
            cursor.getLong(offset + 4), // intervalTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // bizType
        );
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatBackgroundPO entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor call
        // above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdateTime(cursor.getLong(offset + 3));
        entity.setIntervalTime(cursor.getLong(offset + 4));
        entity.setBizType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    public final Long updateKeyAfterInsert(ChatBackgroundPO entity, long rowId) {
        // Writes the row id SQLite chose back into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatBackgroundPO entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatBackgroundPO entity) {
        // Always throws, because a primitive id has no null value to mark an entity as not yet
        // stored.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    /**
     * Properties of entity ChatBackgroundPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the CREATE TABLE column order, which the readEntity offsets and the
         * bind indexes depend on.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property LastUpdateTime = new Property(3, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property IntervalTime = new Property(4, long.class, "intervalTime", false, "INTERVAL_TIME");
        public final static Property BizType = new Property(5, String.class, "bizType", false, "BIZ_TYPE");
    }

}
