package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ExpressionPkgShop".
 */
public class ExpressionPkgShopEntityDao extends AbstractDao<ExpressionPkgShopEntity, Long> {

    public static final String TABLENAME = "ExpressionPkgShop";

    /**
     * Properties of entity ExpressionPkgShopEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Pid = new Property(0, Long.class, "pid", true, "PID");
        public final static Property ShopId = new Property(1, Long.class, "shopId", false, "SHOP_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Size = new Property(3, Long.class, "size", false, "SIZE");
        public final static Property Price = new Property(4, Integer.class, "price", false, "PRICE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property BannerUrl = new Property(6, String.class, "bannerUrl", false, "BANNER_URL");
        public final static Property DownloadUrl = new Property(7, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property StartGmtCreate = new Property(8, String.class, "startGmtCreate", false, "START_GMT_CREATE");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    }

    public ExpressionPkgShopEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionPkgShopEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ExpressionPkgShop\" (" +
                "\"PID\" INTEGER PRIMARY KEY," + // 0: pid
                "\"SHOP_ID\" INTEGER," + // 1: shopId
                "\"TITLE\" TEXT," + // 2: title
                "\"SIZE\" INTEGER," + // 3: size
                "\"PRICE\" INTEGER," + // 4: price
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"BANNER_URL\" TEXT," + // 6: bannerUrl
                "\"DOWNLOAD_URL\" TEXT," + // 7: downloadUrl
                "\"START_GMT_CREATE\" TEXT," + // 8: startGmtCreate
                "\"STATUS\" INTEGER);"); // 9: status
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ExpressionPkgShop\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionPkgShopEntity entity) {
        stmt.clearBindings();
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
        Long shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindLong(2, shopId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(4, size);
        }
        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(5, price);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        String bannerUrl = entity.getBannerUrl();
        if (bannerUrl != null) {
            stmt.bindString(7, bannerUrl);
        }
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(8, downloadUrl);
        }
        String startGmtCreate = entity.getStartGmtCreate();
        if (startGmtCreate != null) {
            stmt.bindString(9, startGmtCreate);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionPkgShopEntity entity) {
        stmt.clearBindings();
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
        Long shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindLong(2, shopId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(4, size);
        }
        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(5, price);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        String bannerUrl = entity.getBannerUrl();
        if (bannerUrl != null) {
            stmt.bindString(7, bannerUrl);
        }
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(8, downloadUrl);
        }
        String startGmtCreate = entity.getStartGmtCreate();
        if (startGmtCreate != null) {
            stmt.bindString(9, startGmtCreate);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExpressionPkgShopEntity readEntity(Cursor cursor, int offset) {
        return new ExpressionPkgShopEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // shopId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // size
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bannerUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // downloadUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // startGmtCreate
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // status
        );
    }

    @Override
    public void readEntity(Cursor cursor, ExpressionPkgShopEntity entity, int offset) {
        entity.setPid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShopId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBannerUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartGmtCreate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExpressionPkgShopEntity entity, long rowId) {
        entity.setPid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpressionPkgShopEntity entity) {
        return entity != null ? entity.getPid() : null;
    }

    @Override
    public boolean hasKey(ExpressionPkgShopEntity entity) {
        return entity.getPid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
