/*
 * Describes the SQLite table of push message entries, holding title, content, links, unread
 * counts, sort times, tags, owning user and job name, and hands out one shared instance. The
 * nested classes give the column names, cursor indexes, and the create and drop statements.
 * onCreate runs the create-if-not-exists statement. onUpgrade runs no SQL, so the table's shape
 * comes only from the statement executed at creation.
 */
package com.alibaba.wireless.msg.messagev2.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

public class ChannelTableDefinition extends TableDefinition {
    /**
     * Eagerly built single instance. The private constructor keeps getInstance returning this same
     * object every time.
     */
    private final static ChannelTableDefinition INSTANCE = new ChannelTableDefinition();

    public static ChannelTableDefinition getInstance() {
        return INSTANCE;
    }

    private ChannelTableDefinition() {
        // Sets the inherited mTableName from the same constant the create and drop statements use.
        mTableName = PushMessageDB.TABLE_NAME;
    }

    public class PushMessageDB {
        /**
         * The sixteen I_ constants, 0 to 15, follow the column order of the create statement. For
         * example, I_UNREAD_COUNT is 7 because unreadCount comes after _id and six text columns.
         * They match only a cursor that returns all columns in table order. Two column names
         * differ from their constants: COL_IMPORTANT_UNREAD_COUNT is stored as "important" and
         * COL_TIME_TOP as "top".
         */
        public final class PushMessageCols implements BaseColumns {
            public static final int I_ID = 0;
            public static final int I_CHANNEL_ID = 1;
            public static final int I_MESSAGE_CHANNEL_ID = 2;
            public static final int I_TITLE = 3;
            public static final int I_CONTENT = 4;
            public static final int I_DETAIL_URL = 5;
            public static final int I_NOTIFY_ICON_URL = 6;
            public static final int I_UNREAD_COUNT = 7;
            public static final int I_DISPLAY_MODE = 8;
            public static final int I_TIME_MODIFIED = 9;
            public static final int I_CHANNEL_NAME = 10;
            public static final int I_TIME_TOP = 11;
            public static final int I_IMPORTANT_UNREAD_COUNT = 12;
            public static final int I_TAG_LIST = 13;
            public static final int I_USER_ID = 14;
            public static final int I_MESSAGE_JOB_NAME_ID = 15;

            public static final String COL_CHANNEL_ID = "channelId";
            public static final String COL_MESSAGE_CHANNEL_ID = "messageChannelId";
            public static final String COL_TITLE = "title";
            public static final String COL_CONTENT = "content";
            public static final String COL_DETAIL_URL = "detailUrl";
            public static final String COL_NOTIFY_ICON_URL = "notifyIconUrl";
            public static final String COL_UNREAD_COUNT = "unreadCount";
            public static final String COL_IMPORTANT_UNREAD_COUNT = "important";
            public static final String COL_DISPLAY_MODE = "displayMode";
            public static final String COL_TIME_MODIFIED = "timeModified";
            public static final String COL_CHANNEL_NAME = "channelName";
            public static final String COL_TIME_TOP = "top";
            public static final String COL_TAG_LIST = "tagList";
            public static final String COL_USER_ID = "userId";
            public static final String COL_MESSAGE_JOB_NAME = "messageJobName";
        }

        public static final String TABLE_NAME = "ali_mobile_push_message_v2";

        /**
         * int gets INTEGER affinity under SQLite's type rules. long is not an SQLite type name, so
         * timeModified and top get NUMERIC affinity, which still stores whole-number times as
         * integers.
         */
        public static final String CREATE_TB_PUSH_MESSAGE = "create table if not exists "
                + TABLE_NAME
                + " ("
                + PushMessageCols._ID
                + " integer primary key autoincrement, "
                + PushMessageCols.COL_CHANNEL_ID
                + " text, "
                + PushMessageCols.COL_MESSAGE_CHANNEL_ID
                + " text, "
                + PushMessageCols.COL_TITLE
                + " text, "
                + PushMessageCols.COL_CONTENT
                + " text, "
                + PushMessageCols.COL_DETAIL_URL
                + " text, "
                + PushMessageCols.COL_NOTIFY_ICON_URL
                + " text, "
                + PushMessageCols.COL_UNREAD_COUNT
                + " int, "
                + PushMessageCols.COL_DISPLAY_MODE
                + " text, "
                + PushMessageCols.COL_TIME_MODIFIED
                + " long, "
                + PushMessageCols.COL_CHANNEL_NAME
                + " text, "
                + PushMessageCols.COL_TIME_TOP
                + " long, "
                + PushMessageCols.COL_IMPORTANT_UNREAD_COUNT
                + " int, "
                + PushMessageCols.COL_TAG_LIST
                + " text, "
                + PushMessageCols.COL_USER_ID
                + " text, "
                + PushMessageCols.COL_MESSAGE_JOB_NAME
                + " text);";

        public static final String DROP_TB_PUHS_MESSAGE = " DROP TABLE IF EXISTS "
                + TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = PushMessageDB.CREATE_TB_PUSH_MESSAGE;
        // With if not exists, running this against a database that already has the table does
        // nothing and raises no error.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
