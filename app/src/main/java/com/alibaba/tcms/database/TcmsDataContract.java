/*
 * Declares the XPushMsgData table and the two DAO descriptors TcmsProvider registers for it: one
 * for the table path and one for table/# item paths. The item DAO extends the table DAO, so both
 * share the table name, DDL, index and content URI. They differ only in isIDDao and the MIME type.
 * The XPushMsgData interface lists column names for building ContentValues and projections, and
 * they must stay in step with CREATE_DB_SQL.
 */
package com.alibaba.tcms.database;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class TcmsDataContract {
    static {
        ReportUtil.addClassCallTime(327031340);
    }

    /**
     * Inherits all table behaviour. Because isIDDao returns true, the provider registers it under
     * the table name plus "/#".
     */
    static final class XPushMsgDataIDDao extends XPushMsgDataDao{
        static {
            ReportUtil.addClassCallTime(1040859334);
        }

        @Override
        public boolean isIDDao(){
            return true;
        }

        @Override
        public String getType(){
            // Gives "vnd.android.cursor.item/XPushMsgData".
            return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/XPushMsgData";
        }
    }

    static class XPushMsgDataDao implements BaseDao {
        /**
         * The table is created only if missing, so running this twice is harmless. _id
         * autoincrements, latestTime is not null so every insert must supply it, and the counters
         * default to 0. Columns declared "long" have NUMERIC affinity under SQLite's type rules.
         */
        private final static String CREATE_DB_SQL =
                "create table if not exists XPushMsgData(" +
                        "_id integer primary key autoincrement," +
                        "recordId long default 0," +
                        "appKey text," +
                        "xpushVersion text," +
                        "powerOnOffDuration text," +
                        "networkOnOffDuration text," +
                        "tcmsAliveOnOff text," +
                        "tcmsConnectOnOff text," +
                        "latestTime long not null," +
                        "msgTotalCount integer default 0," +
                        "msgToAppCount integer default 0," +
                        "msgInTimeCount integer default 0," +
                        "msgInTimeCountNetOff integer default 0," +
                        "msgTotalCountIncPowerOnOff integer default 0," +
                        "msgToAppCountIncPowerOnOff integer default 0," +
                        "msgToNativeCountNetOff integer default 0," +
                        "msgToAppCountNetOff integer default 0," +
                        "msgIds text," +
                        "monitorHasSend integer default 0" +
                ")";

        /**
         * An index on appKey for lookups filtered by app key. Like the table, it is created only
         * if missing.
         */
        private final String[] INDEX_MESSAGE = {
                "create index if not exists index_appKey on XPushMsgData(appKey)"
        };

        /**
         * Used on version upgrade, and it deletes every stored row.
         */
        private final static String DROP_TABLE_SQL = "drop table if exists XPushMsgData";

        static {
            ReportUtil.addClassCallTime(868117377);
            ReportUtil.addClassCallTime(1713200710);
        }

        public XPushMsgDataDao() {}


        @Override
        public String getTableName() {
            return "XPushMsgData";
        }

        @Override
        public boolean isIDDao() {
            return false;
        }

        /**
         * The table is created before its index, since the index names the table.
         */
        @Override
        public void createTable(SQLiteDatabase db) {
            db.execSQL(XPushMsgDataDao.CREATE_DB_SQL);
            for (String index : INDEX_MESSAGE) {
                db.execSQL(index);
            }
        }

        @Override
        public void dropTable(SQLiteDatabase db) {
            db.execSQL(XPushMsgDataDao.DROP_TABLE_SQL);
        }

        /**
         * Both DAOs return the table-level URI. Item URIs are formed by appending a row id to it.
         */
        @Override
        public Uri getContentUri() {
            return XPushMsgData.CONTENT_URI;
        }

        @Override
        public String getType() {
            // Gives "vnd.android.cursor.dir/XPushMsgData".
            return ContentResolver.CURSOR_DIR_BASE_TYPE + "/XPushMsgData";
        }

        @Override
        public String getCreateDbSQL() {
            return XPushMsgDataDao.CREATE_DB_SQL;
        }
    }


    public interface XPushMsgData extends BaseColumns {
        public static final String TABLE_NAME = "XPushMsgData";

        /**
         * Fixed when this interface is first initialised. TcmsProvider.initAuthority must have set
         * AUTHORITY_URI before then, or the value cannot be built.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TcmsProvider.AUTHORITY_URI, TABLE_NAME);

        public static final String RECORD_ID = "recordId";
        public static final String APP_KEY = "appKey";
        public static final String XPUSH_VERSION = "xpushVersion";
        public static final String POWER_ON_OFF = "powerOnOffDuration";
        public static final String NETWORK_ON_OFF = "networkOnOffDuration";
        public static final String TCMS_ALIVE_ON_OFF = "tcmsAliveOnOff";
        public static final String TCMS_CONNECT_ON_OFF = "tcmsConnectOnOff";
        public static final String LATEST_TIME = "latestTime";
        public static final String MSG_TOTAL_COUNT = "msgTotalCount";
        public static final String MSG_TO_APP_COUNT = "msgToAppCount";
        public static final String MSG_INTIME_COUNT = "msgInTimeCount";
        public static final String MSG_INTIME_COUNT_NETOFF = "msgInTimeCountNetOff";
        public static final String MSG_TOTAL_COUNT_INC_POWERONOFF = "msgTotalCountIncPowerOnOff";
        public static final String MSG_TO_APP_COUNT_INC_POWERONOFF = "msgToAppCountIncPowerOnOff";
        public static final String MSG_TO_NATIVE_COUNT_NETOFF = "msgToNativeCountNetOff";
        public static final String MSG_TO_APP_COUNT_NETOFF = "msgToAppCountNetOff";
        public static final String MSG_IDS = "msgIds";
        public static final String MONITOR_HAS_SEND = "monitorHasSend";
    }
}
