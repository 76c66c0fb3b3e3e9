/*
 * Data-access object for the "usertrack" table, which stores UserTrackDO rows in the DAIDatabase
 * singleton. The static methods create and drop the table and its indexes. The overrides tell
 * BaseDao how to read a row, which table to use, and how to handle the auto-increment _id key.
 * clearExpired deletes rows by create_time age.
 */
package com.tmall.android.dai.internal.usertrack;

import com.alibaba.wireless.belrevia.Dog;
import com.tmall.android.dai.internal.database.BaseDao;
import com.tmall.android.dai.internal.database.DAIDatabase;
import com.tmall.android.dai.internal.database.Database;
import com.tmall.android.dai.internal.database.SQLiteDatabase;
import com.tmall.android.dai.internal.database.WhereCondition;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class UserTrackDao extends BaseDao<UserTrackDO> {
    public static final String TABLE_NAME = "usertrack";

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) throws Exception {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // page_name, event_id and owner_id are NOT NULL, so every insert must supply them. The
        // indexes below use IF NOT EXISTS, so repeated calls do not fail on them.
        db.execSQL("CREATE TABLE " + constraint + '"' + TABLE_NAME +
            "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, page_name TEXT NOT NULL, event_id INTEGER NOT NULL, arg1 TEXT, arg2 TEXT, arg3 TEXT, args TEXT, auction_id INTEGER, page_stay_time INTEGER, owner_id VARCHAR(64) NOT NULL, col1 TEXT, col2 TEXT, create_time INTEGER )");
        db.execSQL("CREATE INDEX IF NOT EXISTS usertrack_page_name_idx ON usertrack(page_name)");
        db.execSQL("CREATE INDEX IF NOT EXISTS usertrack_event_id_idx ON usertrack(event_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS usertrack_owner_id_idx ON usertrack(owner_id)");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) throws Exception {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + '"' + TABLE_NAME + '"';
        db.execSQL(sql);
    }

    @Override
    public Database getDatabase() {
        return DAIDatabase.getInstance();
    }

    @Override
    protected UserTrackDO readEntity(Cursor cursor) {
        return new UserTrackDO(cursor);
    }

    /**
     * An id above 0 marks an entity that is already stored; setKey writes the generated row id
     * back into the entity.
     */
    protected boolean hasKey(UserTrackDO userTrack) {
        return userTrack != null && userTrack.getId() > 0;
    }

    protected void setKey(UserTrackDO userTrack, long id) {
        userTrack.setId(id);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    protected String getKeyColumn() {
        return "_id";
    }

    protected long getKey(UserTrackDO entity) {
        return entity.getId();
    }

    public void clearExpired(int days) {
        long now = System.currentTimeMillis();
        // The cutoff is now minus days in milliseconds. The 24l literal forces long arithmetic so
        // large day counts do not overflow int. For example, days=7 removes rows whose create_time
        // is more than 604800000 ms before now, which means create_time must hold epoch
        // milliseconds.
        WhereCondition condition = new WhereCondition("create_time<" + (now - days * 24l * 60 * 60 * 1000));
        getDatabase().delete(TABLE_NAME, condition.getText(), condition.getValues());
    }
}
