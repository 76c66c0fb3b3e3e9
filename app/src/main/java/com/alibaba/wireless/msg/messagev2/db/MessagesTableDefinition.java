/*
 * Describes the SQLite table of individual messages and exposes one shared instance. Each row ties
 * a channel id to a numeric message id, an importance value, a template id, a read status, a
 * modification time and extra text. onCreate and onUpgrade both run the same create-if-not-exists
 * statement, so an upgrade only adds the table when it is missing.
 */
package com.alibaba.wireless.msg.messagev2.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

public class MessagesTableDefinition extends TableDefinition {
    public class MessageDB {
        /**
         * I_ID through I_EXTRA, 0 to 7, are the column positions in the create statement. They are
         * correct only for a cursor listing every column in table order.
         */
        public final class MessageCols implements BaseColumns {
            public static final int I_ID = 0;
            public static final int I_CHANNEL_ID = 1;
            public static final int I_MESSAGE_ID = 2;
            public static final int I_IMPORTANT = 3;
            public static final int I_TEMPLATE_ID = 4;
            public static final int I_STATUS = 5;
            public static final int I_TIME_MODIFIED = 6;
            public static final int I_EXTRA = 7;

            public static final String COL_CHANNEL_ID = "channelId";
            public static final String COL_MESSAGE_ID = "messageId";
            public static final String COL_IMPORTANT = "important";
            public static final String COL_TEMPLATE_ID = "templateId";
            public static final String COL_STATUS = "status";
            public static final String COL_TIME_MODIFIED = "timeModified";
            public static final String COL_EXTRA = "extra";
        }

        public static final String TABLE_NAME = "ali_mobile_sysmsg_msg_v2";

        /**
         * messageId and timeModified are declared long, which SQLite gives NUMERIC affinity, so
         * whole numbers are kept as integers. important is int, giving INTEGER affinity.
         */
        public static final String CREATE_TB_MESSAGE = "create table if not exists "
                + TABLE_NAME
                + " ("
                + MessageCols._ID
                + " integer primary key autoincrement, "
                + MessageCols.COL_CHANNEL_ID
                + " text, "
                + MessageCols.COL_MESSAGE_ID
                + " long, "
                + MessageCols.COL_IMPORTANT
                + " int, "
                + MessageCols.COL_TEMPLATE_ID
                + " text,"
                + MessageCols.COL_STATUS
                + " text, "
                + MessageCols.COL_TIME_MODIFIED
                + " long, "
                + MessageCols.COL_EXTRA + " text);";

        public static final String DROP_TB_MESSAGE = " DROP TABLE IF EXISTS "
                + TABLE_NAME;

        /**
         * Text values for the status column. SQLite's default text comparison is case-sensitive,
         * so a query must use these exact strings.
         */
        public static final String STATUS_UNREAD = "unread";

        public static final String STATUS_READ = "read";
    }

    private final static MessagesTableDefinition INSTANCE = new MessagesTableDefinition();

    private MessagesTableDefinition() {
        mTableName = MessageDB.TABLE_NAME;
    }

    public static MessagesTableDefinition getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = MessageDB.CREATE_TB_MESSAGE;
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = MessageDB.CREATE_TB_MESSAGE;
        // An existing table is left untouched, with no columns added. Only a missing table is
        // created.
        db.execSQL(sql);
    }
}
