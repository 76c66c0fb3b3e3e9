/*
 * Describes the SQLite table of channel definitions: its name, column names, cursor column
 * indexes, and the create and drop statements. It exposes them through one shared instance built
 * up front. The base TableDefinition hooks onCreate and onUpgrade both run the same
 * create-if-not-exists statement. The table is therefore made when it is missing, and an existing
 * table keeps its columns and rows unchanged.
 */
package com.alibaba.wireless.msg.messagev2.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

public class ChannelDefineTableDefinition extends TableDefinition {
    /**
     * Built when the class loads. The private constructor stops any second instance, so
     * getInstance always returns this one.
     */
    private final static ChannelDefineTableDefinition INSTANCE = new ChannelDefineTableDefinition();

    public static ChannelDefineTableDefinition getInstance() {
        return INSTANCE;
    }

    private ChannelDefineTableDefinition() {
        // Sets the inherited mTableName from the same TABLE_NAME constant the SQL statements are
        // built from, so the name and the statements cannot drift apart.
        mTableName = ChannelDefineDB.TABLE_NAME;
    }

    public class ChannelDefineDB {
        /**
         * Each I_ constant is the zero-based position of a column in the create statement, from
         * _id at 0 to sourceType at 11. They hold only for a cursor whose columns come back in
         * table order, such as a null projection or select *. Reordering or inserting a column
         * means updating both the index list and the statement.
         */
        public final class ChannelDefineCols implements BaseColumns {
            public static final int I_ID = 0;
            public static final int I_COL_ID = 1;
            public static final int I_COL_NAME = 2;
            public static final int I_COL_DESCRIPTION = 3;
            public static final int I_COL_CHANNEL_ICON = 4;
            public static final int I_COL_NOTIFYTYPE = 5;
            public static final int I_COL_STORETYPE = 6;
            public static final int I_COL_EXTRA = 7;
            public static final int I_COL_PARENT_ID = 8;
            public static final int I_COL_CODE = 9;
            public static final int I_COL_DISPLAY_MODE = 10;
            public static final int I_COL_SOURCETYPE = 11;
            public static final String COL_ID = "channelDefineId";
            public static final String COL_NAME = "channelDefineName";
            public static final String COL_DESCRIPTION = "description";
            public static final String COL_CHANNEL_ICON = "channelIconUrl";
            public static final String COL_NOTIFYTYPE = "notifyType";
            public static final String COL_STORETYPE = "storeType";
            public static final String COL_EXTRA = "extra";
            public static final String COL_PARENT_ID = "parentId";
            public static final String COL_CODE = "code";
            public static final String COL_DISPLAY_MODE = "displayMode";
            public static final String COL_SOURCETYPE = "sourceType";
        }

        public static final String TABLE_NAME = "ali_mobile_sysmsg_channel_define_v3";

        /**
         * channelDefineId is the only column declared not null, so an insert without it fails.
         * Every other column, parentId and code included, is plain text and may be null.
         */
        public static final String CREATE_TB_CHANNEL_DEFINE = "create table if not exists "
                + TABLE_NAME
                + " ("
                + ChannelDefineCols._ID
                + " integer primary key autoincrement, "
                + ChannelDefineCols.COL_ID
                + " text not null, "
                + ChannelDefineCols.COL_NAME
                + " text, "
                + ChannelDefineCols.COL_DESCRIPTION
                + " text, "
                + ChannelDefineCols.COL_CHANNEL_ICON
                + " text, "
                + ChannelDefineCols.COL_NOTIFYTYPE
                + " text, "
                + ChannelDefineCols.COL_STORETYPE
                + " text, "
                + ChannelDefineCols.COL_EXTRA
                + " text, "
                + ChannelDefineCols.COL_PARENT_ID
                + " text, "
                + ChannelDefineCols.COL_CODE
                + " text, "
                + ChannelDefineCols.COL_DISPLAY_MODE
                + " text, "
                + ChannelDefineCols.COL_SOURCETYPE
                + " text);";

        public static final String DROP_TB_MESSAGE = " DROP TABLE IF EXISTS "
                + TABLE_NAME;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = ChannelDefineDB.CREATE_TB_CHANNEL_DEFINE;
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because of if not exists, an upgrade only creates the table when it is absent. A table
        // that already exists gets no new or changed columns from this call.
        String sql = ChannelDefineDB.CREATE_TB_CHANNEL_DEFINE;
        db.execSQL(sql);
    }
}
