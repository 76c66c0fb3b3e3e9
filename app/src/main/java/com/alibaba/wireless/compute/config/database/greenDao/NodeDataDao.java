/*
 * Maps NodeData objects to rows of the NODE_DATA table with greenDAO. It creates and drops the
 * table, binds an object's fields into statements, reads rows back from a cursor and writes the
 * generated row id back into the object. Several parts share one column order: the Properties
 * ordinals, the CREATE TABLE column list, the 1-based bind indices (ordinal plus one) and the
 * cursor offsets (offset plus ordinal). Adding or moving a column means changing every one of them
 * together. Each method first offers the call to the instrumentation hook under its own id and
 * only runs its body when the hook declines.
 */
package com.alibaba.wireless.compute.config.database.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.runtime.data.NodeData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NODE_DATA".
 */
public class NodeDataDao extends AbstractDao<NodeData, Long> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Must match the quoted table name in createTable and dropTable; the key type Long matches the
     * id column.
     */
    public static final String TABLENAME = "NODE_DATA";

    /**
     * Properties of entity NodeData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as the cursor offset in readEntity; true
         * marks id as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NodeStatus = new Property(1, String.class, "nodeStatus", false, "NODE_STATUS");
        public final static Property NodeInfo = new Property(2, String.class, "nodeInfo", false, "NODE_INFO");
        public final static Property NodeID = new Property(3, String.class, "nodeID", false, "NODE_ID");
        public final static Property UserID = new Property(4, String.class, "userID", false, "USER_ID");
    }


    public NodeDataDao(DaoConfig config) {
        super(config);
    }

    public NodeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{db, ifNotExists});
            return;
        }
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // SQLite fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns a new one when
        // an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NODE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NODE_STATUS\" TEXT," + // 1: nodeStatus
                "\"NODE_INFO\" TEXT," + // 2: nodeInfo
                "\"NODE_ID\" TEXT," + // 3: nodeID
                "\"USER_ID\" TEXT);"); // 4: userID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{db, ifExists});
            return;
        }
        // Drops the table and all its rows; ifExists false makes the call fail when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NODE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NodeData entity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, stmt, entity});
            return;
        }
        // Statements are reused across entities, so clearing first makes every column skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite picks the key; for example, the first insert into a
        // table never written before gets id 1.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String nodeStatus = entity.getNodeStatus();
        if (nodeStatus != null) {
            stmt.bindString(2, nodeStatus);
        }

        String nodeInfo = entity.getNodeInfo();
        if (nodeInfo != null) {
            stmt.bindString(3, nodeInfo);
        }

        String nodeID = entity.getNodeID();
        if (nodeID != null) {
            stmt.bindString(4, nodeID);
        }

        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(5, userID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NodeData entity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, stmt, entity});
            return;
        }
        // Same mapping as the DatabaseStatement overload above, for the platform SQLiteStatement;
        // the two must be kept in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String nodeStatus = entity.getNodeStatus();
        if (nodeStatus != null) {
            stmt.bindString(2, nodeStatus);
        }

        String nodeInfo = entity.getNodeInfo();
        if (nodeInfo != null) {
            stmt.bindString(3, nodeInfo);
        }

        String nodeID = entity.getNodeID();
        if (nodeID != null) {
            stmt.bindString(4, nodeID);
        }

        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(5, userID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Long) surgeon.surgeon$dispatch("5", new Object[]{this, cursor, offset});
        }
        // The key is the column at offset + 0, the id ordinal; checking isNull first keeps a NULL
        // key as null instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public NodeData readEntity(Cursor cursor, int offset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (NodeData) surgeon.surgeon$dispatch("6", new Object[]{this, cursor, offset});
        }
        // offset is where this entity's columns start in the cursor; for example, offset 0 reads
        // id from column 0 and userID from column 4, and each NULL column becomes a null field.
        return new NodeData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nodeStatus
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nodeInfo
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nodeID
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userID
        );
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, NodeData entity, int offset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, cursor, entity, offset});
            return;
        }
        // Fills an existing object in place with the same column layout, overwriting every field,
        // including with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNodeStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNodeInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNodeID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(NodeData entity, long rowId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Long) surgeon.surgeon$dispatch("8", new Object[]{this, entity, rowId});
        }
        // Because _id is the row id, the rowId from the insert is the new key; writing it back
        // lets the same object be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(NodeData entity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this, entity});
        }
        // Accepts a null entity and returns null for it, unlike hasKey.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(NodeData entity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, entity});
        }
        // Requires a non-null entity; a null id means the object carries no key yet.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Returning true tells the base class the entity is mutable, so the generated key can be
        // written back into it through updateKeyAfterInsert.
        return true;
    }

}
