package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.SmartMessageInfoPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SmartMessageInfo".
 */
public class SmartMessageInfoPODao extends AbstractDao<SmartMessageInfoPO, Long> {

    public static final String TABLENAME = "SmartMessageInfo";

    /**
     * Properties of entity SmartMessageInfoPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ccode = new Property(1, String.class, "ccode", false, "CCODE");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public final static Property ClientId = new Property(3, String.class, "clientId", false, "CLIENT_ID");
        public final static Property StartTime = new Property(4, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, Long.class, "endTime", false, "END_TIME");
        public final static Property SmartType = new Property(6, String.class, "smartType", false, "SMART_TYPE");
        public final static Property DataSourceType = new Property(7, String.class, "dataSourceType", false, "DATA_SOURCE_TYPE");
        public final static Property OrginMessage = new Property(8, String.class, "orginMessage", false, "ORGIN_MESSAGE");
    }

    public SmartMessageInfoPODao(DaoConfig config) {
        super(config);
    }

    public SmartMessageInfoPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SmartMessageInfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CCODE\" TEXT," + // 1: ccode
                "\"MSG_ID\" TEXT," + // 2: msgId
                "\"CLIENT_ID\" TEXT," + // 3: clientId
                "\"START_TIME\" INTEGER," + // 4: startTime
                "\"END_TIME\" INTEGER," + // 5: endTime
                "\"SMART_TYPE\" TEXT," + // 6: smartType
                "\"DATA_SOURCE_TYPE\" TEXT," + // 7: dataSourceType
                "\"ORGIN_MESSAGE\" TEXT);"); // 8: orginMessage
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SmartMessageInfo\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartMessageInfoPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ccode = entity.getCcode();
        if (ccode != null) {
            stmt.bindString(2, ccode);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(4, clientId);
        }
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(5, startTime);
        }
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(6, endTime);
        }
        String smartType = entity.getSmartType();
        if (smartType != null) {
            stmt.bindString(7, smartType);
        }
        String dataSourceType = entity.getDataSourceType();
        if (dataSourceType != null) {
            stmt.bindString(8, dataSourceType);
        }
        String orginMessage = entity.getOrginMessage();
        if (orginMessage != null) {
            stmt.bindString(9, orginMessage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartMessageInfoPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ccode = entity.getCcode();
        if (ccode != null) {
            stmt.bindString(2, ccode);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(4, clientId);
        }
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(5, startTime);
        }
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(6, endTime);
        }
        String smartType = entity.getSmartType();
        if (smartType != null) {
            stmt.bindString(7, smartType);
        }
        String dataSourceType = entity.getDataSourceType();
        if (dataSourceType != null) {
            stmt.bindString(8, dataSourceType);
        }
        String orginMessage = entity.getOrginMessage();
        if (orginMessage != null) {
            stmt.bindString(9, orginMessage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SmartMessageInfoPO readEntity(Cursor cursor, int offset) {
        return new SmartMessageInfoPO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ccode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smartType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dataSourceType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // orginMessage
        );
    }

    @Override
    public void readEntity(Cursor cursor, SmartMessageInfoPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClientId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSmartType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataSourceType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrginMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(SmartMessageInfoPO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SmartMessageInfoPO entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SmartMessageInfoPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
