/*
 * Maps ExpressionMainEntity objects to rows of the "ExpressionMain" table and back. createTable
 * and dropTable manage the schema. The two bindValues overloads copy an entity's eleven fields
 * into statement parameters 1 to 11. The readEntity overloads and readKey read the same fields
 * from cursor columns starting at a caller-given offset. The primary key is the _id column: insert
 * fills it from the new row id, and getKey and hasKey read it back. Property ordinals, CREATE
 * TABLE column order, bind indexes and cursor offsets must all stay in the same order, or values
 * land in the wrong columns.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.expression.ExpressionMainEntity;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "ExpressionMain".
 */
public class ExpressionMainEntityDao extends AbstractDao<ExpressionMainEntity, Long> {

    /**
     * The SQL in createTable and dropTable writes the name out literally, so renaming the table
     * means changing those strings too.
     */
    public static final String TABLENAME = "ExpressionMain";

    /**
     * Properties of entity ExpressionMainEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal sets the position everywhere else: bind index is ordinal + 1 and cursor
         * column is offset + ordinal, so Md5 (ordinal 6) binds to parameter 7 and is read from
         * offset + 6. Id is the only key property and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, Long.class, "pid", false, "PID");
        public final static Property PreviewPath = new Property(2, String.class, "previewPath", false, "PREVIEW_PATH");
        public final static Property DynamicPath = new Property(3, String.class, "dynamicPath", false, "DYNAMIC_PATH");
        public final static Property ModifyTime = new Property(4, Long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Md5 = new Property(6, String.class, "md5", false, "MD5");
        public final static Property MineType = new Property(7, String.class, "mineType", false, "MINE_TYPE");
        public final static Property Width = new Property(8, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(9, Integer.class, "height", false, "HEIGHT");
        public final static Property Status = new Property(10, Integer.class, "status", false, "STATUS");
    }


    /**
     * Builds a DAO with no owning session; DaoSession uses the two-argument constructor.
     */
    public ExpressionMainEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ExpressionMainEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it against an existing table does nothing; with false it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PID and MD5 are NOT NULL, and they are the only fields the bind and read methods handle
        // without null checks; the other nine columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ExpressionMain\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PID\" INTEGER NOT NULL ," + // 1: pid
                "\"PREVIEW_PATH\" TEXT," + // 2: previewPath
                "\"DYNAMIC_PATH\" TEXT," + // 3: dynamicPath
                "\"MODIFY_TIME\" INTEGER," + // 4: modifyTime
                "\"NAME\" TEXT," + // 5: name
                "\"MD5\" TEXT NOT NULL ," + // 6: md5
                "\"MINE_TYPE\" TEXT," + // 7: mineType
                "\"WIDTH\" INTEGER," + // 8: width
                "\"HEIGHT\" INTEGER," + // 9: height
                "\"STATUS\" INTEGER);"); // 10: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this runs DROP TABLE "ExpressionMain", which fails when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ExpressionMain\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ExpressionMainEntity entity) {
        // The statement is reused between rows and null fields below are skipped, so clearing
        // first makes each skipped slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id for the INTEGER PRIMARY
        // KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
 
        String previewPath = entity.getPreviewPath();
        if (previewPath != null) {
            stmt.bindString(3, previewPath);
        }
 
        String dynamicPath = entity.getDynamicPath();
        if (dynamicPath != null) {
            stmt.bindString(4, dynamicPath);
        }
 
        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(5, modifyTime);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        // Precondition: md5 must be non-null, matching the NOT NULL column; there is no check
        // here, unlike the optional fields.
        stmt.bindString(7, entity.getMd5());
 
        String mineType = entity.getMineType();
        if (mineType != null) {
            stmt.bindString(8, mineType);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            // The Integer width is widened to long for binding and read back with getInt.
            stmt.bindLong(9, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(10, height);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ExpressionMainEntity entity) {
        // Same mapping for the platform SQLiteStatement; both overloads must change together when
        // a column is added or moved.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
 
        String previewPath = entity.getPreviewPath();
        if (previewPath != null) {
            stmt.bindString(3, previewPath);
        }
 
        String dynamicPath = entity.getDynamicPath();
        if (dynamicPath != null) {
            stmt.bindString(4, dynamicPath);
        }
 
        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(5, modifyTime);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindString(7, entity.getMd5());
 
        String mineType = entity.getMineType();
        if (mineType != null) {
            stmt.bindString(8, mineType);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(9, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(10, height);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read. The offset lets this entity's columns start partway into a
        // wider cursor: with offset 3, id comes from column 3 and md5 from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExpressionMainEntity readEntity(Cursor cursor, int offset) {
        // Every nullable column is tested with isNull so SQL NULL becomes a Java null; pid and md5
        // are read directly because their columns are NOT NULL.
        return new ExpressionMainEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // pid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // previewPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dynamicPath
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // modifyTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getString(offset + 6), // md5
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mineType
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // width
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // height
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // status
        );
    }
     
    @Override
    public void readEntity(Cursor cursor, ExpressionMainEntity entity, int offset) {
        // Refreshes an existing object in place and overwrites every field, so a column that is
        // NULL in the row sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getLong(offset + 1));
        entity.setPreviewPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDynamicPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModifyTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMd5(cursor.getString(offset + 6));
        entity.setMineType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWidth(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHeight(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    @Override
    public final Long updateKeyAfterInsert(ExpressionMainEntity entity, long rowId) {
        // After an insert the row id becomes the key: inserting with a null id and getting row id
        // 7 sets the entity's id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExpressionMainEntity entity) {
        // getKey accepts a null entity and returns null; hasKey below calls getId directly, so its
        // entity must be non-null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExpressionMainEntity entity) {
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true allows updates and refreshes of already-loaded entities through this DAO,
        // which use the in-place readEntity above.
        return true;
    }
    
}
