package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.InputMenuPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "InputMenu".
 */
public class InputMenuPODao extends AbstractDao<InputMenuPO, Long> {

    public static final String TABLENAME = "InputMenu";

    /**
     * Properties of entity InputMenuPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property TargetId = new Property(2, String.class, "targetId", false, "TARGET_ID");
        public final static Property MenuJson = new Property(3, String.class, "menuJson", false, "MENU_JSON");
        public final static Property LastUpdateTime = new Property(4, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property RequestInterval = new Property(5, int.class, "requestInterval", false, "REQUEST_INTERVAL");
        public final static Property BizType = new Property(6, String.class, "bizType", false, "BIZ_TYPE");
    }

    public InputMenuPODao(DaoConfig config) {
        super(config);
    }

    public InputMenuPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"InputMenu\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"LABEL\" TEXT," + // 1: label
                "\"TARGET_ID\" TEXT," + // 2: targetId
                "\"MENU_JSON\" TEXT," + // 3: menuJson
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL," + // 4: lastUpdateTime
                "\"REQUEST_INTERVAL\" INTEGER NOT NULL," + // 5: requestInterval
                "\"BIZ_TYPE\" TEXT);"); // 6: bizType
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"InputMenu\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InputMenuPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
        String menuJson = entity.getMenuJson();
        if (menuJson != null) {
            stmt.bindString(4, menuJson);
        }
        stmt.bindLong(5, entity.getLastUpdateTime());
        stmt.bindLong(6, entity.getRequestInterval());
        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(7, bizType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InputMenuPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
        String menuJson = entity.getMenuJson();
        if (menuJson != null) {
            stmt.bindString(4, menuJson);
        }
        stmt.bindLong(5, entity.getLastUpdateTime());
        stmt.bindLong(6, entity.getRequestInterval());
        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(7, bizType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InputMenuPO readEntity(Cursor cursor, int offset) {
        return new InputMenuPO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // menuJson
            cursor.getLong(offset + 4), // lastUpdateTime
            cursor.getInt(offset + 5), // requestInterval
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // bizType
        );
    }

    @Override
    public void readEntity(Cursor cursor, InputMenuPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenuJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastUpdateTime(cursor.getLong(offset + 4));
        entity.setRequestInterval(cursor.getInt(offset + 5));
        entity.setBizType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(InputMenuPO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InputMenuPO entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(InputMenuPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
