/*
 * Maps FolderModel entities to the "folder" table for greenDAO. The Properties ordinals, the bind
 * positions and the cursor offsets all follow the same column order: _id, FOLDER_ID, DATA,
 * CREATE_TIME, MODIFY_TIME. The data map is stored as JSON text through MapConvert. Inserts leave
 * _id unbound so SQLite assigns it, and updateKeyAfterInsert copies that row id back into the
 * entity.
 */
package com.taobao.message.tree.db.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "folder".
 */
public class FolderModelDao extends AbstractDao<FolderModel, Long> {

    public static final String TABLENAME = "folder";

    /**
     * Properties of entity FolderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset and bind position minus one. Reordering
         * one of them without the others misreads columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FolderId = new Property(1, String.class, "folderId", false, "FOLDER_ID");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(4, long.class, "modifyTime", false, "MODIFY_TIME");
    }

    private final MapConvert dataConverter = new MapConvert();

    public FolderModelDao(DaoConfig config) {
        super(config);
    }

    public FolderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FOLDER_ID and both time columns are NOT NULL, so entities must carry them. DATA may be
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"folder\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOLDER_ID\" TEXT NOT NULL ," + // 1: folderId
                "\"DATA\" TEXT," + // 2: data
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 4: modifyTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "folder_folder_id_idx"
                + " ON \"folder\"" +
                " (\"FOLDER_ID\" ASC);");
        // Beside the plain index, this unique index makes folderId a second key, which is why
        // duplicate inserts fail and insertOrReplace replaces by folderId.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_folder"
                + " ON \"folder\"" +
                " (\"FOLDER_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"folder\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FolderModel entity) {
        // Clearing first leaves every unbound slot as NULL. A null id therefore inserts NULL into
        // _id and SQLite assigns the next AUTOINCREMENT value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects a null value, so an entity without a folderId fails here
        // before reaching the NOT NULL constraint.
        stmt.bindString(2, entity.getFolderId());

        Map<String,String> data = entity.getData();
        if (data != null) {
            // A null map stays NULL in the column. Otherwise it is stored as JSON text.
            stmt.bindString(3, dataConverter.convertToDatabaseValue(data));
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getModifyTime());
    }

    /**
     * Same binding as above for the raw SQLiteStatement path that greenDAO uses internally.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, FolderModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getFolderId());

        Map<String,String> data = entity.getData();
        if (data != null) {
            stmt.bindString(3, dataConverter.convertToDatabaseValue(data));
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getModifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the row's offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public FolderModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from five consecutive columns starting at offset. Columns of joined
        // queries are read by shifting that offset.
        return new FolderModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // folderId
                cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 2)), // data
                cursor.getLong(offset + 3), // createTime
                cursor.getLong(offset + 4) // modifyTime
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FolderModel entity, int offset) {
        // Fills an existing entity in place, using the same column order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setModifyTime(cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(FolderModel entity, long rowId) {
        // Stores SQLite's row id as the entity's id, so after insert the entity can be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FolderModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FolderModel entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Entities read through this DAO may be written back with update.
        return true;
    }

}
