package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ExpressionPkgMain".
 */
public class ExpressionPkgMainEntityDao extends AbstractDao<ExpressionPkgMainEntity, Long> {

    public static final String TABLENAME = "ExpressionPkgMain";

    /**
     * Properties of entity ExpressionPkgMainEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Pid = new Property(0, Long.class, "pid", true, "PID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ExpressionCount = new Property(2, Integer.class, "expressionCount", false, "EXPRESSION_COUNT");
        public final static Property ModifyTime = new Property(3, Long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property LogoUrl = new Property(4, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property RoamId = new Property(6, String.class, "roamId", false, "ROAM_ID");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
    }

    public ExpressionPkgMainEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionPkgMainEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ExpressionPkgMain\" (" +
                "\"PID\" INTEGER PRIMARY KEY," + // 0: pid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"EXPRESSION_COUNT\" INTEGER," + // 2: expressionCount
                "\"MODIFY_TIME\" INTEGER," + // 3: modifyTime
                "\"LOGO_URL\" TEXT," + // 4: logoUrl
                "\"NAME\" TEXT," + // 5: name
                "\"ROAM_ID\" TEXT," + // 6: roamId
                "\"STATUS\" INTEGER);"); // 7: status
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ExpressionPkgMain\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionPkgMainEntity entity) {
        stmt.clearBindings();
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        Integer expressionCount = entity.getExpressionCount();
        if (expressionCount != null) {
            stmt.bindLong(3, expressionCount);
        }
        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(4, modifyTime);
        }
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(5, logoUrl);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String roamId = entity.getRoamId();
        if (roamId != null) {
            stmt.bindString(7, roamId);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionPkgMainEntity entity) {
        stmt.clearBindings();
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        Integer expressionCount = entity.getExpressionCount();
        if (expressionCount != null) {
            stmt.bindLong(3, expressionCount);
        }
        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(4, modifyTime);
        }
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(5, logoUrl);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String roamId = entity.getRoamId();
        if (roamId != null) {
            stmt.bindString(7, roamId);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExpressionPkgMainEntity readEntity(Cursor cursor, int offset) {
        return new ExpressionPkgMainEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // expressionCount
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // modifyTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logoUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // roamId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // status
        );
    }

    @Override
    public void readEntity(Cursor cursor, ExpressionPkgMainEntity entity, int offset) {
        entity.setPid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpressionCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setModifyTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLogoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoamId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExpressionPkgMainEntity entity, long rowId) {
        entity.setPid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpressionPkgMainEntity entity) {
        return entity != null ? entity.getPid() : null;
    }

    @Override
    public boolean hasKey(ExpressionPkgMainEntity entity) {
        return entity.getPid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
