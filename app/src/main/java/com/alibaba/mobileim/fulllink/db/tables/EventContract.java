/*
 * Defines the SQLite schema for device events and app events. Both share a base column set with
 * type, subtype, timestamp and extra; device rows add an OS version and app rows add a user nick
 * and app version. Each table has a constants class with its name and content URI under
 * DBProvider's authority, plus a BaseDao that creates or drops it and reports its URI, name and
 * MIME type. DeviceEvent and AppEvent read and write rows using these column constants.
 */
package com.alibaba.mobileim.fulllink.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.mobileim.fulllink.db.BaseDao;
import com.alibaba.mobileim.fulllink.db.DBProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventContract {
    static {
        ReportUtil.addClassCallTime(-1008753899);
    }

    /**
     * EventType and EventSubType hold the two integers from EventEnum, and each row is rebuilt
     * from that pair with EventEnum.valueOf.
     */
    private interface EventColumns extends BaseColumn {
        String EVENT_TYPE = "EventType";           //事件类型
        String EVENT_SUB_TYPE = "EventSubType"; //事件子分类
        String TIMESTAMP = "Timestamp";      //时间戳
        String EXTRA = "extra";
    }

    private interface DeviceEventColumns extends EventColumns {
        String OS_VER = "OsVer";                //系统版本
    }

    private interface AppEventColumns extends EventColumns {
        String USER_NICK = "UserNick";      //当前登录账号
        String APP_VERSION = "AppVersion";     //客户端版本
    }

    public static final class DeviceEvents implements DeviceEventColumns {
        static {
            ReportUtil.addClassCallTime(-1037281186);
            ReportUtil.addClassCallTime(-629429400);
        }

        public static final String TABLE_NAME = "DeviceEvent";

        public static final Uri CONTENT_URI =
                Uri.withAppendedPath(DBProvider.AUTHORITY_URI,TABLE_NAME);
    }
    public static class DeviceEventsDao implements BaseDao {
        static {
            ReportUtil.addClassCallTime(645951060);
            ReportUtil.addClassCallTime(469824622);
        }

        /**
         * The unique constraint covers type, subtype and timestamp, so two device events of the
         * same kind with the same timestamp cannot both be stored. OsVer is declared text, so the
         * int that DeviceEvent writes is kept as text.
         */
        private static final String CREATE_TABLE_SQL = "create table if not exists "
                + DeviceEvents.TABLE_NAME + "("
                + "_id" + " integer primary key autoincrement,"
                + DeviceEventColumns.EVENT_TYPE + " integer,"
                + DeviceEventColumns.EVENT_SUB_TYPE + " integer,"
                + DeviceEventColumns.OS_VER + " text,"
                + DeviceEventColumns.TIMESTAMP + " long,"
                + DeviceEventColumns.EXTRA + " text,"
                + "constraint uq unique(" + DeviceEventColumns.EVENT_TYPE
                + "," + DeviceEventColumns.EVENT_SUB_TYPE + "," + DeviceEventColumns.TIMESTAMP + ")"
                + ");";

        private static final String DROP_TABLE_SQL = "drop table if exists " + DeviceEvents.TABLE_NAME;

        @Override
        public void createTable(SQLiteDatabase db) {
            // Only the table is created. The unique constraint's automatic index is the only
            // index.
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void dropTable(SQLiteDatabase db) {
            db.execSQL(DROP_TABLE_SQL);
        }

        @Override
        public Uri getContentUri() {
            return DeviceEvents.CONTENT_URI;
        }

        @Override
        public String getTableName() {
            return DeviceEvents.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/" + DeviceEvents.TABLE_NAME;
        }
    }
    public static final class AppEvents implements AppEventColumns {
        static {
            ReportUtil.addClassCallTime(-1592721493);
            ReportUtil.addClassCallTime(407299317);
        }

        public static final String TABLE_NAME = "AppEvent";

        public static final Uri CONTENT_URI =
                Uri.withAppendedPath(DBProvider.AUTHORITY_URI,TABLE_NAME);
    }
    public static class AppEventsDao implements BaseDao {
        static {
            ReportUtil.addClassCallTime(2032756711);
            ReportUtil.addClassCallTime(469824622);
        }

        /**
         * UserNick is part of the unique key, so the same event at the same timestamp can be
         * stored once per user. SQLite treats NULLs in a unique constraint as distinct, so rows
         * with a null UserNick are never rejected as duplicates.
         */
        private static final String CREATE_TABLE_SQL = "create table if not exists "
                + AppEvents.TABLE_NAME + "("
                + "_id" + " integer primary key autoincrement,"
                + AppEventColumns.APP_VERSION + " text,"
                + AppEventColumns.EVENT_TYPE + " integer,"
                + AppEventColumns.EVENT_SUB_TYPE + " integer,"
                + AppEventColumns.USER_NICK + " text,"
                + AppEventColumns.TIMESTAMP + " long,"
                + AppEventColumns.EXTRA + " text,"
                + "constraint uq unique(" + AppEventColumns.EVENT_TYPE + ","
                + AppEventColumns.EVENT_SUB_TYPE + "," + AppEventColumns.USER_NICK + ","
                + AppEventColumns.TIMESTAMP + ")"
                + ");";

        private static final String DROP_TABLE_SQL = "drop table if exists " + AppEvents.TABLE_NAME;

        @Override
        public void createTable(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void dropTable(SQLiteDatabase db) {
            db.execSQL(DROP_TABLE_SQL);
        }

        @Override
        public Uri getContentUri() {
            return AppEvents.CONTENT_URI;
        }

        @Override
        public String getTableName() {
            return AppEvents.TABLE_NAME;
        }

        @Override
        public String getType() {
            // Directory MIME type, e.g. "vnd.android.cursor.dir/AppEvent".
            return "vnd.android.cursor.dir/" + AppEvents.TABLE_NAME;
        }
    }

}
