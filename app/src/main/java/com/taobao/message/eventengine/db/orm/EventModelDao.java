/*
 * Maps EventModel objects to rows of the "event" table for greenDAO. It creates and drops the
 * table and its indexes, binds an entity's six fields to statement parameters, and reads rows back
 * into new or existing entities. The Properties indices, the one-based bind positions and the
 * zero-based cursor offsets all follow one column order, so adding or moving a column means
 * changing all of them together. The row id is the key and is written back to the entity after
 * insert.
 */
package com.taobao.message.eventengine.db.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class EventModelDao extends AbstractDao<EventModel, Long> {

    public static final String TABLENAME = "event";

    /**
     * The first argument is the column position, and the last string is the SQL column name used
     * in queries.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, String.class, "eventId", false, "EVENT_ID");
        public final static Property EventName = new Property(2, String.class, "eventName", false, "EVENT_NAME");
        public final static Property Ext = new Property(3, String.class, "ext", false, "EXT");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(5, long.class, "modifyTime", false, "MODIFY_TIME");
    }

    public EventModelDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public EventModelDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true, every statement gets IF NOT EXISTS and repeat calls succeed; with false, a
        // second call fails because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"event\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"EVENT_ID\" TEXT NOT NULL ," +
                "\"EVENT_NAME\" TEXT NOT NULL ," +
                "\"EXT\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"MODIFY_TIME\" INTEGER NOT NULL );");
        db.execSQL("CREATE INDEX " + constraint + "event_id_idx ON " + "\"event\" (\"EVENT_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "event_name_idx ON " + "\"event\" (\"EVENT_NAME\" ASC);");
        // EVENT_ID is unique, so inserting a second row with the same eventId fails with a
        // constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_event ON " + "\"event\" (\"EVENT_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"event\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, EventModel entity) {
        // Statements are reused, so without clearing, an entity with a null id or ext would
        // inherit the previous entity's value. Cleared slots bind as NULL, which lets
        // AUTOINCREMENT assign the id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // eventId and eventName are bound without a null check; the columns are NOT NULL, and
        // Android's bindString rejects null.
        stmt.bindString(2, entity.getEventId());
        stmt.bindString(3, entity.getEventName());

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(4, ext);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getModifyTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, EventModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getEventId());
        stmt.bindString(3, entity.getEventName());

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(4, ext);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getModifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset; for example, with offset 2 the id is at cursor
        // index 2 and ext at index 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventModel readEntity(Cursor cursor, int offset) {
        return new EventModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getString(offset + 1),
                cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getLong(offset + 4),
                cursor.getLong(offset + 5)
        );
    }

    @Override
    public void readEntity(Cursor cursor, EventModel entity, int offset) {
        // Refills an existing entity in place rather than allocating one, with the same null
        // handling for id and ext.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.getString(offset + 1));
        entity.setEventName(cursor.getString(offset + 2));
        entity.setExt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setModifyTime(cursor.getLong(offset + 5));
    }

    @Override
    public final Long updateKeyAfterInsert(EventModel entity, long rowId) {
        // The SQLite row id becomes the entity's id, so a newly inserted entity can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventModel entity) {
        // Requires a non-null entity; only getKey accepts null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
