package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.GifEmotionListPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GifEmotionList".
 */
public class GifEmotionListPODao extends AbstractDao<GifEmotionListPO, Long> {

    public static final String TABLENAME = "GifEmotionList";

    /**
     * Properties of entity GifEmotionListPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property EmotionList = new Property(2, String.class, "emotionList", false, "EMOTION_LIST");
        public final static Property LastUpdateTime = new Property(3, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    }

    public GifEmotionListPODao(DaoConfig config) {
        super(config);
    }

    public GifEmotionListPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GifEmotionList\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"KEYWORD\" TEXT," + // 1: keyword
                "\"EMOTION_LIST\" TEXT," + // 2: emotionList
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL);"); // 3: lastUpdateTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GifEmotionList\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GifEmotionListPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        String emotionList = entity.getEmotionList();
        if (emotionList != null) {
            stmt.bindString(3, emotionList);
        }
        stmt.bindLong(4, entity.getLastUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GifEmotionListPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        String emotionList = entity.getEmotionList();
        if (emotionList != null) {
            stmt.bindString(3, emotionList);
        }
        stmt.bindLong(4, entity.getLastUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GifEmotionListPO readEntity(Cursor cursor, int offset) {
        return new GifEmotionListPO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // emotionList
            cursor.getLong(offset + 3) // lastUpdateTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, GifEmotionListPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmotionList(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GifEmotionListPO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GifEmotionListPO entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GifEmotionListPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
