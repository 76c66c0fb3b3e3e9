/*
 * Defines the alarm message table: its name, the CREATE and DROP statements, the column names and
 * the cursor position readers use for each column. A single shared instance reports the table name
 * through mTableName. As a TableDefinition, it creates the table when the database is created or
 * upgraded.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

/**
 * 定时消息的数据操作定义
 * 有定时消息需求的系统消息在达到时, 本地将数据保存到这个地方
 */
public class AlarmMessageTableDefinition extends TableDefinition {
	/**
	 * Private, so the eagerly built INSTANCE returned by getInstance is the only instance.
	 */
	private AlarmMessageTableDefinition() {
		mTableName = AlarmMessageDB.TABLE_NAME;
	}
	
	private static final AlarmMessageTableDefinition INSTANCE = new AlarmMessageTableDefinition();
	public static AlarmMessageTableDefinition getInstance() { return INSTANCE; }
	
	/**
	 * Holds the table name and SQL. The CREATE statement uses "if not exists", so running it again
	 * leaves an existing table untouched; it requires messageId, title, content and status to be
	 * non-null.
	 */
	public class AlarmMessageDB {
		public static final String TABLE_NAME = "ali_mobile_sysmsg_alarm";
		// channelId, messageId, title, content, detailUrl, expired, status
		public static final String CREATE_TB_MESSAGE_ALARM = "create table if not exists " + AlarmMessageDB.TABLE_NAME + " (_id integer primary key autoincrement, "
				+ AlarmMessageCols.COL_CHANNEL_ID + " text"
				+ ", " + AlarmMessageCols.COL_MESSAGE_ID + " long not null"
				+ ", " + AlarmMessageCols.COL_TITLE + " text not null"
				+ ", " + AlarmMessageCols.COL_CONTENT + " text not null"
				+ ", " + AlarmMessageCols.COL_DETAIL_URL + " text"
				+ ", " + AlarmMessageCols.COL_EXPIRED + " long"
				+ ", " + AlarmMessageCols.COL_STATUS + " text not null"
				+ ", " + AlarmMessageCols.COL_NOTIFYICON_URL + " text" // The message icon url
				+ ", " + AlarmMessageCols.COL_TIME_MODIFIED + " long" // the modify time
				+ ", " + AlarmMessageCols.COL_CLIENT_SHOWTIME + " long" // the show time
				+ ", " + AlarmMessageCols.COL_EXTRA + " text" // extra properties
				+ ");";
		public static final String DROP_TB_MESSAGE = " DROP TABLE IF EXISTS " + AlarmMessageDB.TABLE_NAME;
		
		/**
		 * 消息表
		 */
		public final class AlarmMessageCols implements BaseColumns {
			public static final String COL_CHANNEL_ID = "channelId";
			public static final String COL_MESSAGE_ID = "messageId";
			public static final String COL_TITLE = "title";
			public static final String COL_CONTENT = "content";
			public static final String COL_DETAIL_URL = "detailUrl";
			public static final String COL_EXPIRED = "expired";
			public static final String COL_STATUS = "status";
			public static final String COL_NOTIFYICON_URL = "notifyIconUrl"; // 消息icon url
			public static final String COL_TIME_MODIFIED = "timeModified"; // 消息修改时间
			public static final String COL_CLIENT_SHOWTIME = "clientShowTime"; // 客户端显示时间
			public static final String COL_EXTRA = "extra"; // 扩展属性
			
			/**
			 * Cursor positions assume a full-column query in CREATE order: _id at 0, then each
			 * column in declaration order up to extra at 11. Adding or reordering a column means
			 * updating these positions and the CREATE statement together.
			 */
			public static final int I_ID = 0;
			public static final int I_CHANNEL_ID = 1;
			public static final int I_MESSAGE_ID = 2;
			public static final int I_TITLE = 3;
			public static final int I_CONTENT = 4;
			public static final int I_DETAIL_URL = 5;
			public static final int I_EXPIRED = 6;
			public static final int I_STATUS = 7;
			public static final int I_NOTIFYICON_URL = 8;
			public static final int I_TIME_MODIFIED = 9;
			public static final int I_CLIENT_SHOWTIME	= 10;
			public static final int I_EXTRA = 11;
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AlarmMessageDB.CREATE_TB_MESSAGE_ALARM); // 消息表
	}
	
	/**
	 * Upgrading reruns the CREATE statement: a missing table is created, and an existing one keeps
	 * its rows and schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		db.execSQL(AlarmMessageDB.CREATE_TB_MESSAGE_ALARM); // 消息表
	}
}
