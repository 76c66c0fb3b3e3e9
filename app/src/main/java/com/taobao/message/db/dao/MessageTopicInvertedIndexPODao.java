package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.MessageTopicInvertedIndexPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MessageTopicInvertedIndex".
 */
public class MessageTopicInvertedIndexPODao extends AbstractDao<MessageTopicInvertedIndexPO, Long> {

    public static final String TABLENAME = "MessageTopicInvertedIndex";

    /**
     * Properties of entity MessageTopicInvertedIndexPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Topic = new Property(1, String.class, "topic", false, "TOPIC");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public final static Property SendTime = new Property(3, long.class, "sendTime", false, "SEND_TIME");
    }

    public MessageTopicInvertedIndexPODao(DaoConfig config) {
        super(config);
    }

    public MessageTopicInvertedIndexPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MessageTopicInvertedIndex\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TOPIC\" TEXT," + // 1: topic
                "\"MSG_ID\" TEXT," + // 2: msgId
                "\"SEND_TIME\" INTEGER NOT NULL);"); // 3: sendTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MessageTopicInvertedIndex\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageTopicInvertedIndexPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(2, topic);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        stmt.bindLong(4, entity.getSendTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageTopicInvertedIndexPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(2, topic);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        stmt.bindLong(4, entity.getSendTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageTopicInvertedIndexPO readEntity(Cursor cursor, int offset) {
        return new MessageTopicInvertedIndexPO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
            cursor.getLong(offset + 3) // sendTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, MessageTopicInvertedIndexPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageTopicInvertedIndexPO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageTopicInvertedIndexPO entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MessageTopicInvertedIndexPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
