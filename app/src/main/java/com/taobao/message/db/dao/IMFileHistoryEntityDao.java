package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.IMFileHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMFileHistory".
 */
public class IMFileHistoryEntityDao extends AbstractDao<IMFileHistoryEntity, Long> {

    public static final String TABLENAME = "IMFileHistory";

    /**
     * Properties of entity IMFileHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Biztype = new Property(1, String.class, "biztype", false, "BIZTYPE");
        public final static Property FileMD5 = new Property(2, String.class, "fileMD5", false, "FILE_MD5");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        public final static Property ServerUrl = new Property(4, String.class, "serverUrl", false, "SERVER_URL");
        public final static Property FileUrl = new Property(5, String.class, "fileUrl", false, "FILE_URL");
        public final static Property FileSize = new Property(6, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property UploadedSize = new Property(7, Long.class, "uploadedSize", false, "UPLOADED_SIZE");
        public final static Property LastUploadIndex = new Property(8, Integer.class, "lastUploadIndex", false, "LAST_UPLOAD_INDEX");
        public final static Property CostTime = new Property(9, Float.class, "costTime", false, "COST_TIME");
        public final static Property TotalRetryCount = new Property(10, Integer.class, "totalRetryCount", false, "TOTAL_RETRY_COUNT");
        public final static Property LastUpdateTime = new Property(11, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    }

    public IMFileHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public IMFileHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMFileHistory\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"BIZTYPE\" TEXT," + // 1: biztype
                "\"FILE_MD5\" TEXT," + // 2: fileMD5
                "\"FILE_PATH\" TEXT," + // 3: filePath
                "\"SERVER_URL\" TEXT," + // 4: serverUrl
                "\"FILE_URL\" TEXT," + // 5: fileUrl
                "\"FILE_SIZE\" INTEGER," + // 6: fileSize
                "\"UPLOADED_SIZE\" INTEGER," + // 7: uploadedSize
                "\"LAST_UPLOAD_INDEX\" INTEGER," + // 8: lastUploadIndex
                "\"COST_TIME\" REAL," + // 9: costTime
                "\"TOTAL_RETRY_COUNT\" INTEGER," + // 10: totalRetryCount
                "\"LAST_UPDATE_TIME\" INTEGER);"); // 11: lastUpdateTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMFileHistory\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMFileHistoryEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String biztype = entity.getBiztype();
        if (biztype != null) {
            stmt.bindString(2, biztype);
        }
        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(3, fileMD5);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
        String serverUrl = entity.getServerUrl();
        if (serverUrl != null) {
            stmt.bindString(5, serverUrl);
        }
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(7, fileSize);
        }
        Long uploadedSize = entity.getUploadedSize();
        if (uploadedSize != null) {
            stmt.bindLong(8, uploadedSize);
        }
        Integer lastUploadIndex = entity.getLastUploadIndex();
        if (lastUploadIndex != null) {
            stmt.bindLong(9, lastUploadIndex);
        }
        Float costTime = entity.getCostTime();
        if (costTime != null) {
            stmt.bindDouble(10, costTime);
        }
        Integer totalRetryCount = entity.getTotalRetryCount();
        if (totalRetryCount != null) {
            stmt.bindLong(11, totalRetryCount);
        }
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(12, lastUpdateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMFileHistoryEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String biztype = entity.getBiztype();
        if (biztype != null) {
            stmt.bindString(2, biztype);
        }
        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(3, fileMD5);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
        String serverUrl = entity.getServerUrl();
        if (serverUrl != null) {
            stmt.bindString(5, serverUrl);
        }
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(7, fileSize);
        }
        Long uploadedSize = entity.getUploadedSize();
        if (uploadedSize != null) {
            stmt.bindLong(8, uploadedSize);
        }
        Integer lastUploadIndex = entity.getLastUploadIndex();
        if (lastUploadIndex != null) {
            stmt.bindLong(9, lastUploadIndex);
        }
        Float costTime = entity.getCostTime();
        if (costTime != null) {
            stmt.bindDouble(10, costTime);
        }
        Integer totalRetryCount = entity.getTotalRetryCount();
        if (totalRetryCount != null) {
            stmt.bindLong(11, totalRetryCount);
        }
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(12, lastUpdateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMFileHistoryEntity readEntity(Cursor cursor, int offset) {
        return new IMFileHistoryEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // biztype
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileMD5
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serverUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileUrl
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // fileSize
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // uploadedSize
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // lastUploadIndex
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // costTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // totalRetryCount
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // lastUpdateTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, IMFileHistoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBiztype(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileMD5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServerUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUploadedSize(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLastUploadIndex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCostTime(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setTotalRetryCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLastUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(IMFileHistoryEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMFileHistoryEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(IMFileHistoryEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
