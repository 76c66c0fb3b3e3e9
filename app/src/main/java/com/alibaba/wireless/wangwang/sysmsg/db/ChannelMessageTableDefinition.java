/*
 * Describes the SQLite table that holds the latest message per channel, giving its name, creation
 * SQL, column names and cursor positions. It exposes one shared instance known to the
 * TableDefinition base by that table name. Creation and upgrade both run the same
 * create-if-not-exists statement.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

public class ChannelMessageTableDefinition extends TableDefinition {
	
	private static final ChannelMessageTableDefinition INSTANCE = new ChannelMessageTableDefinition();
	
	public class ChannelMessageDB {
		public static final String TABLE_NAME = "ali_mobile_sysmsg_channel_msg";
		/**
		 * messageId, title and content are declared not null, so an insert missing any of them
		 * fails; unreadCount and timeModified have no default value.
		 */
		public static final String CREATE_TB_CHANNEL_MESSAGE = "create table if not exists ali_mobile_sysmsg_channel_msg (_id integer primary key autoincrement, channelId text, messageId long not null, title text not null, content text not null, detailUrl text, notifyIconUrl text, unreadCount int, displayMode text, timeModified long, channelName text);";
		public static final String DROP_TB_MESSAGE = " DROP TABLE IF EXISTS ali_mobile_sysmsg_channel_msg";
		public final class ChannelMessageCols implements BaseColumns{
			public static final String COL_CHANNEL_ID = "channelId";
			public static final String COL_MESSAGE_ID = "messageId";
			public static final String COL_TITLE = "title";
			public static final String COL_CONTENT = "content";
			public static final String COL_DETAIL_URL = "detailUrl";
			public static final String COL_UNREAD_COUNT = "unreadCount";
			public static final String COL_NOTIFY_ICON_URL = "notifyIconUrl";
			public static final String COL_TIME_MODIFIED = "timeModified";
			public static final String COL_DISPLAY_MODE = "displayMode";
			public static final String COL_CHANNEL_NAME = "channelName";

			/**
			 * These positions mirror the column order in CREATE_TB_CHANNEL_MESSAGE.
			 * ChannelMessageDAO reads columns by the same numbers, so reordering the create
			 * statement shifts every read.
			 */
			public static final int I_ID = 0;
			public static final int I_CHANNEL_ID = 1;
			public static final int I_MESSAGE_ID = 2;
			public static final int I_TITLE = 3;
			public static final int I_CONTENT = 4;
			public static final int I_DETAIL_URL = 5;
			public static final int I_NOTIFY_ICON_URL = 6;
			public static final int I_UNREAD_COUNT = 7;
			public static final int I_DISPLAY_MODE = 8;
			public static final int I_TIME_MODIFIED = 9;
			public static final int I_CHANNEL_NAME = 10;
		}
	}
	
	
	public static ChannelMessageTableDefinition getInstance(){
		return INSTANCE;
	}

	private ChannelMessageTableDefinition(){
		super();
		mTableName = ChannelMessageDB.TABLE_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 db.execSQL(ChannelMessageDB.CREATE_TB_CHANNEL_MESSAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // An upgrade adds the table only when it is absent and leaves an existing table, its
		 // columns and its rows unchanged.
		 db.execSQL(ChannelMessageDB.CREATE_TB_CHANNEL_MESSAGE);
	}

}
