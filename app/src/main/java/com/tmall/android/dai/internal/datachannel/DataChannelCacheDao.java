/*
 * Data-access object for the dccache table, which holds api, param, data, expiry and owner
 * columns. Static helpers create and drop the table, and instances read rows into DataChannelCache
 * objects and insert them through the DAIDatabase instance.
 */
package com.tmall.android.dai.internal.datachannel;

import com.tmall.android.dai.internal.database.BaseDao;
import com.tmall.android.dai.internal.database.DAIDatabase;
import com.tmall.android.dai.internal.database.Database;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class DataChannelCacheDao extends BaseDao<DataChannelCache> {

    public static final String TABLE_NAME = "dccache";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) throws Exception {
        // The UNIQUE (owner_id,api,param) constraint makes a second row for the same triple a
        // conflict; insert below settles that conflict with code 5.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLE_NAME + "\" ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "api VARCHAR(256) NOT NULL, "
                + "param VARCHAR(32), "
                + "data TEXT NOT NULL, "
                + "expire_in INTEGER, "
                + "owner_id VARCHAR(64) NOT NULL, "
                + "col1 VARCHAR(1024), "
                + "col2 VARCHAR(1024), "
                + "create_time INTEGER, "
                + "CONSTRAINT uq UNIQUE (owner_id,api,param)" + ")";
        db.execSQL(sql);
        // The index always uses IF NOT EXISTS, whatever ifNotExists says, so calling createTable
        // again with ifNotExists true still succeeds.
        sql = "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_api_param_owner_id_idx ON " + TABLE_NAME + "(api,param,owner_id)";
        db.execSQL(sql);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) throws Exception {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLE_NAME + "\"";
        db.execSQL(sql);
    }

    @Override
    public Database getDatabase() {
        // Each call fetches the database through DAIDatabase.getInstance() rather than holding a
        // reference.
        return DAIDatabase.getInstance();
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected DataChannelCache readEntity(Cursor cursor) {
        // Builds the entity from the cursor's current row; BaseDao has already moved the cursor
        // onto that row.
        return new DataChannelCache(cursor);
    }

    public long insert(DataChannelCache cache) {
        // Code 5 is what Database logs as "replace". A cache whose owner_id, api and param match a
        // stored row is settled by that conflict algorithm instead of the default used by
        // insertInTx.
        return getDatabase().insert(getTableName(), cache.toContentValues(), 5);
    }

}
