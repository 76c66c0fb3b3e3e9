/*
 * Maps ResourceModelPO to the SQLite table mp_config_res for greenDAO. It creates and drops the
 * table and binds an entity's nine fields to statement slots 1 to 9 for writes. It reads them back
 * from a cursor at a column offset and keeps the row id in the entity's id. The column order in
 * the CREATE statement, the bind slots, the cursor offsets and the Properties ordinals must all
 * stay in step.
 */
package com.taobao.message.container.config.db.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ResourceModelPODao extends AbstractDao<ResourceModelPO, Long> {

    /**
     * createTable and dropTable spell the table name out as literals, so renaming the table means
     * changing those strings too.
     */
    public static final String TABLENAME = "mp_config_res";

    public ResourceModelPODao(DaoConfig config) {
        super(config);
    }

    public ResourceModelPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, both the table and the index statement skip existing objects; with
     * false, either statement fails if its object exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. VERSION and EXPIRE_TIME are
        // NOT NULL, matching the primitive fields that are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"mp_config_res\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"D_SCENE\" TEXT,\"A_SCENE\" TEXT,\"RES_ADDRESS\" TEXT,\"RES_JSON\" TEXT,\"IDENTITY\" TEXT,\"VERSION\" INTEGER NOT NULL ,\"EXPIRE_TIME\" INTEGER NOT NULL ,\"EXT\" TEXT);");
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE UNIQUE INDEX ");
        sb.append(constraint);
        // Only one row may exist per (D_SCENE, A_SCENE) pair, so a second insert with the same
        // pair fails. SQLite treats NULLs as distinct here, so rows with a null scene do not
        // clash.
        sb.append("uq_res ON \"mp_config_res\" (\"D_SCENE\" ASC,\"A_SCENE\" ASC);");
        db.execSQL(sb.toString());
    }

    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"mp_config_res\"");
        db.execSQL(sb.toString());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ResourceModelPO entity) {
        // Resets every slot to NULL first, so a null field skipped below is written as NULL and
        // not as a value left from an earlier use of the statement.
        stmt.clearBindings();
        
        Long id = entity.getId();
        // With a null id, slot 1 stays NULL and SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dScene = entity.getDScene();
        if (dScene != null) {
            stmt.bindString(2, dScene);
        }
 
        String aScene = entity.getAScene();
        if (aScene != null) {
            stmt.bindString(3, aScene);
        }
 
        String resAddress = entity.getResAddress();
        if (resAddress != null) {
            stmt.bindString(4, resAddress);
        }
 
        String resJson = entity.getResJson();
        if (resJson != null) {
            stmt.bindString(5, resJson);
        }
 
        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(6, identity);
        }
        // The primitive fields have no null case, so slots 7 and 8 are always bound.
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getExpireTime());
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(9, ext);
        }
    }

    /**
     * Binds the same slots as the DatabaseStatement overload, for the platform SQLiteStatement;
     * the two must change together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ResourceModelPO entity) {
        stmt.clearBindings();
        
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dScene = entity.getDScene();
        if (dScene != null) {
            stmt.bindString(2, dScene);
        }
 
        String aScene = entity.getAScene();
        if (aScene != null) {
            stmt.bindString(3, aScene);
        }
 
        String resAddress = entity.getResAddress();
        if (resAddress != null) {
            stmt.bindString(4, resAddress);
        }
 
        String resJson = entity.getResJson();
        if (resJson != null) {
            stmt.bindString(5, resJson);
        }
 
        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(6, identity);
        }
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getExpireTime());
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(9, ext);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. With offset 3, for example,
        // the key comes from column 3 and ext from column 11.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ResourceModelPO readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading. Version and expireTime are read
        // directly because their columns are NOT NULL.
        return new ResourceModelPO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dScene
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // aScene
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resAddress
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resJson
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // identity
            cursor.getInt(offset + 6), // version
            cursor.getLong(offset + 7), // expireTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // ext
        );
    }
     
    /**
     * Overwrites all nine fields of an existing entity, id included, instead of allocating a new
     * one.
     */
    @Override
    public void readEntity(Cursor cursor, ResourceModelPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDScene(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAScene(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIdentity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersion(cursor.getInt(offset + 6));
        entity.setExpireTime(cursor.getLong(offset + 7));
        entity.setExt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * Copies the new row id into the entity so later updates and deletes can find the row by key.
     */
    @Override
    public final Long updateKeyAfterInsert(ResourceModelPO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ResourceModelPO entity) {
        // A null entity yields a null key here, while hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResourceModelPO entity) {
        // A null id counts as having no key, meaning the entity is not yet stored.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Column properties of entity ResourceModelPO.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, equal to the cursor offset and one less than
         * the bind slot; Version, for example, is ordinal 6, offset+6 and slot 7. true marks Id as
         * the primary key, and the last argument is the SQL column name.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DScene = new Property(1, String.class, "dScene", false, "D_SCENE");
        public static final Property AScene = new Property(2, String.class, "aScene", false, "A_SCENE");
        public static final Property ResAddress = new Property(3, String.class, "resAddress", false, "RES_ADDRESS");
        public static final Property ResJson = new Property(4, String.class, "resJson", false, "RES_JSON");
        public static final Property Identity = new Property(5, String.class, "identity", false, "IDENTITY");
        public static final Property Version = new Property(6, int.class, "version", false, "VERSION");
        public static final Property ExpireTime = new Property(7, long.class, "expireTime", false, "EXPIRE_TIME");
        public static final Property Ext = new Property(8, String.class, "ext", false, "EXT");
    }

}
