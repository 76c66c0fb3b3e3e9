/*
 * Defines the SQLite schema for two tables, one for structured business logs and one for log
 * records, under the authority in DBProvider. Each table has three parts: a private interface
 * naming its columns, a constants class holding the table name and content URI, and a BaseDao
 * implementation that builds its create and drop SQL from those column names. createTable runs the
 * create statement and then each index statement. getContentUri, getTableName and getType let a
 * caller route a URI to the matching table. Every create, index and drop statement is guarded with
 * "if not exists" or "if exists", so running it again on the same database changes nothing.
 */
package com.alibaba.mobileim.fulllink.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.mobileim.fulllink.db.BaseDao;
import com.alibaba.mobileim.fulllink.db.DBProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BizLogContract {
    static {
        ReportUtil.addClassCallTime(894474554);
    }

    /**
     * The DAO's SQL is assembled from these constants, so renaming a value here changes the real
     * column name and no longer matches tables already created on a device.
     */
    private interface BizStructuredLogColumns extends BaseColumn{

        /**
         * 可能包含唯一标识
         */
        String KEY = "key";

        /**
         * 业务自定义类型
         */
        String TYPE = "type";

        /**
         * 业务自定义操作
         */
        String RESULT = "result";

        /**
         * 应用程序当前版本
         */
        String APP_VERSION = "appVersion";

        /**
         * app端的时间戳
         */
        String TIMESTAMP = "timestamp";

        /**
         * 其余推荐字段
         */
        String EXTRA = "extra";
    }

    /**
     * Holds only constants. The private constructor keeps it from being instantiated.
     */
    public static final class BizStructuredLog implements BizStructuredLogColumns {
        static {
            ReportUtil.addClassCallTime(-294525910);
            ReportUtil.addClassCallTime(1395337299);
        }

        public static final String TABLE_NAME = "BizStructuredLog";

        public static final Uri CONTENT_URI =
                Uri.withAppendedPath(DBProvider.AUTHORITY_URI,TABLE_NAME);

        private BizStructuredLog() {}
    }

    public static class BizStructuredLogDao implements BaseDao {
        static {
            ReportUtil.addClassCallTime(396869384);
            ReportUtil.addClassCallTime(469824622);
        }

        /**
         * KEY is both not null and unique, so with SQLite's default conflict handling a second
         * insert with an existing key fails instead of adding a row. The declared type "long"
         * contains none of SQLite's affinity keywords, so TIMESTAMP gets NUMERIC affinity. RESULT
         * falls back to 0 when an insert leaves it out.
         */
        private static final String TABLE_CREATE_SQL = "create table if not exists " + BizStructuredLog.TABLE_NAME + " ("
                + "_id" + " integer primary key autoincrement,"
                + BizStructuredLogColumns.KEY + " text not null,"
                + BizStructuredLogColumns.TYPE + " text not null,"
                + BizStructuredLogColumns.RESULT + " integer default 0,"
                + BizStructuredLogColumns.APP_VERSION + " text not null,"
                + BizStructuredLogColumns.TIMESTAMP + " long,"
                + BizStructuredLogColumns.EXTRA + " text,"
                + "CONSTRAINT uq UNIQUE ("+BizStructuredLogColumns.KEY+")"
                + ");";

        /**
         * Run one by one by createIndex after the table exists, because an index cannot be created
         * on a missing table.
         */
        private final String[] INDEX = new String[]{
                "create index if not exists index_key on "+BizStructuredLog.TABLE_NAME+"("+BizStructuredLogColumns.KEY+")",
                "create index if not exists index_time on "+BizStructuredLog.TABLE_NAME+"("+BizStructuredLogColumns.TIMESTAMP+")"
        };


        /**
         * Dropping a table in SQLite also removes its indexes, so dropTable needs no separate
         * index cleanup.
         */
        private static final String TABLE_DROP_SQL = "drop table if exists " + BizStructuredLog.TABLE_NAME;

        @Override
        public void createTable(SQLiteDatabase db) {
            // The table must be created before createIndex runs. Otherwise the index statements
            // fail on a missing table.
            db.execSQL(TABLE_CREATE_SQL);
            createIndex(db);
        }

        private void createIndex(SQLiteDatabase db) {
            for (String idx : INDEX
                    ) {
                db.execSQL(idx);
            }
        }

        @Override
        public void dropTable(SQLiteDatabase db) {
            db.execSQL(TABLE_DROP_SQL);
        }

        @Override
        public Uri getContentUri() {
            return BizStructuredLog.CONTENT_URI;
        }

        @Override
        public String getTableName() {
            return BizStructuredLog.TABLE_NAME;
        }

        @Override
        public String getType() {
            // Returns a directory-style MIME type built from the table name, e.g.
            // "vnd.android.cursor.dir/BizStructuredLog".
            return "vnd.android.cursor.dir/" + BizStructuredLog.TABLE_NAME;
        }
    }

    /**
     * Has no unique constraint on KEY in the create SQL below, so any number of record rows may
     * share one key, unlike BizStructuredLog.
     */
    private interface BizStructuredLogRecordColumns extends BaseColumn{
        String KEY = "key";
        String RESULT = "result";
        String RECORD = "record";
        String TIMESTAMP = "timestamp";
    }

    public static final class BizStructuredLogRecord implements BizStructuredLogRecordColumns {
        static {
            ReportUtil.addClassCallTime(-504892133);
            ReportUtil.addClassCallTime(-1933683134);
        }

        public static final String TABLE_NAME = "BizStructuredLogRecord";

        public static final Uri CONTENT_URI =
                Uri.withAppendedPath(DBProvider.AUTHORITY_URI,TABLE_NAME);

        private BizStructuredLogRecord() {}
    }

    public static class BizStructuredLogRecordDao implements BaseDao {
        static {
            ReportUtil.addClassCallTime(-265995145);
            ReportUtil.addClassCallTime(469824622);
        }

        /**
         * RECORD and KEY must be supplied on insert. RESULT and TIMESTAMP default to 0 when
         * omitted.
         */
        private static final String TABLE_CREATE_SQL = "create table if not exists "
                    + BizStructuredLogRecord.TABLE_NAME + " ("
                    + "_id" + " integer primary key autoincrement,"
                    + BizStructuredLogRecordColumns.KEY + " text not null,"
                    + BizStructuredLogRecordColumns.RESULT + " integer default 0,"
                    + BizStructuredLogRecordColumns.RECORD + " text not null,"
                    + BizStructuredLogRecordColumns.TIMESTAMP + " integer default 0"
                    + ");";
        /**
         * The only extra index is on KEY. Timestamp lookups on this table get no index.
         */
        private final String[] INDEX = new String[]{
                "create index if not exists index_key on "
                        +BizStructuredLogRecord.TABLE_NAME+"("+BizStructuredLogRecordColumns.KEY+")"
        };

        private static final String TABLE_DROP_SQL = "drop table if exists " + BizStructuredLogRecord.TABLE_NAME;

        @Override
        public void createTable(SQLiteDatabase db) {
            db.execSQL(TABLE_CREATE_SQL);
            createIndex(db);
        }

        private void createIndex(SQLiteDatabase db) {
            for (String idx : INDEX
                    ) {
                db.execSQL(idx);
            }
        }

        @Override
        public void dropTable(SQLiteDatabase db) {
            db.execSQL(TABLE_DROP_SQL);
        }

        @Override
        public Uri getContentUri() {
            return BizStructuredLogRecord.CONTENT_URI;
        }

        @Override
        public String getTableName() {
            return BizStructuredLogRecord.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/" + BizStructuredLogRecord.TABLE_NAME;
        }
    }
}
