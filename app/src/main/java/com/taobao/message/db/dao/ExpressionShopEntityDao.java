package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.expression.ExpressionShopEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ExpressionShop". The table has no key column.
 */
public class ExpressionShopEntityDao extends AbstractDao<ExpressionShopEntity, Void> {

    public static final String TABLENAME = "ExpressionShop";

    /**
     * Properties of entity ExpressionShopEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Pid = new Property(0, Long.class, "pid", false, "PID");
        public final static Property ExpressionId = new Property(1, Long.class, "expressionId", false, "EXPRESSION_ID");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
    }

    public ExpressionShopEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionShopEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ExpressionShop\" (" +
                "\"PID\" INTEGER," + // 0: pid
                "\"EXPRESSION_ID\" INTEGER," + // 1: expressionId
                "\"DESCRIPTION\" TEXT);"); // 2: description
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ExpressionShop\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionShopEntity entity) {
        stmt.clearBindings();
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
        Long expressionId = entity.getExpressionId();
        if (expressionId != null) {
            stmt.bindLong(2, expressionId);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionShopEntity entity) {
        stmt.clearBindings();
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
        Long expressionId = entity.getExpressionId();
        if (expressionId != null) {
            stmt.bindLong(2, expressionId);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ExpressionShopEntity readEntity(Cursor cursor, int offset) {
        return new ExpressionShopEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // expressionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // description
        );
    }

    @Override
    public void readEntity(Cursor cursor, ExpressionShopEntity entity, int offset) {
        entity.setPid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExpressionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(ExpressionShopEntity entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(ExpressionShopEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(ExpressionShopEntity entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
