package com.alibaba.wireless.wangwang.sysmsg.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

public class MessageTableDefinition extends TableDefinition{
	
	/**
	 * One shared instance backs the table definition, so callers go through getInstance() and the
	 * private constructor keeps it that way.
	 */
	private static final MessageTableDefinition INSTANCE = new MessageTableDefinition();
	public static MessageTableDefinition getInstance() {
		return INSTANCE;
	}
	
	private MessageTableDefinition() {
		mTableName = MessageDB.TABLE_NAME;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// "create table if not exists" makes this harmless when the table is already there.
		String saql = MessageDB.CREATE_TB_MESSAGE;
		db.execSQL(saql);
	}
	/**
	 * 升级不用更改表结构
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades only re-run the create script, so an existing table keeps its old columns;
		// adding a column here would reach new installs but never upgraded ones.
		String saql = MessageDB.CREATE_TB_MESSAGE;
		db.execSQL(saql);
	}
	

	/**
	 * sqlite建表脚本
	 */
	public class MessageDB{
		public static final String TABLE_NAME="ali_mobile_sysmsg_msg";
		
		public static final String DROP_TB_MESSAGE = " DROP TABLE IF EXISTS " + TABLE_NAME;
		/**
		 * Column order here sets the positions that the I_* constants in MessageCols assume: _ID
		 * is 0, channelId 1, through extra 11. Reordering or inserting a column shifts every index
		 * after it.
		 */
		public static final String CREATE_TB_MESSAGE = "create table if not exists "
				+ TABLE_NAME
				+ " ("
				+ MessageCols._ID
				+ " integer primary key autoincrement, "
				+ MessageCols.COL_CHANNEL_ID
				+ " text, "
				+ MessageCols.COL_MESSAGE_ID
				+ " long not null, "
				+ MessageCols.COL_TITLE
				+ " text not null, "
				+ MessageCols.COL_CONTENT
				+ " text not null, "
				+ MessageCols.COL_DETAIL_URL
				+ " text, "
				+ MessageCols.COL_EXPIRED
				+ " long, "
				+ MessageCols.COL_STATUS
				+ " text not null, "
				+ MessageCols.COL_NOTIFYICON_URL
				+ " text, "
				+ MessageCols.COL_TIME_MODIFIED
				+ " long, "
				+ MessageCols.COL_CLIENT_SHOWTIME
				+ " long, "
				+ MessageCols.COL_EXTRA
				+ " text);";
		
		/**
		 * 已读
		 */
		public static final String STATUS_READ = "read";
		/**
		 * 未读
		 */
		public static final String STATUS_UNREAD = "unread";
		
		/**
		 * 表索引列定义
		 */
		public final class MessageCols implements BaseColumns {
			/**
			 * 频道id
			 */
			public static final String COL_CHANNEL_ID = "channelId";
			
			/**
			 * Cursor index of channelId, matching its place in CREATE_TB_MESSAGE; _ID occupies
			 * index 0.
			 */
			public static final int I_CHANNEL_ID = 1;
			/**
			 * 消息id
			 */
			public static final String COL_MESSAGE_ID = "messageId";
			
			public static final int I_MESSAGE_ID = 2;
			/**
			 * 标题
			 */
			public static final String COL_TITLE = "title";
			
			public static final int I_TITLE = 3;
			/**
			 * 内容
			 */
			public static final String COL_CONTENT = "content";
			
			public static final int I_CONTENT = 4;
			/**
			 * 消息详情URL
			 */
			public static final String COL_DETAIL_URL = "detailUrl";
			
			public static final int I_DETAIL_URL = 5;
			/**
			 * 消息过期时间
			 */
			public static final String COL_EXPIRED = "expired";
			
			public static final int I_EXPIRED = 6;
			/**
			 * 消息状态: STATUS_READ / STATUS_UNREAD
			 */
			public static final String COL_STATUS = "status";
			
			public static final int I_STATUS = 7;
			/**
			 * 消息图标URL
			 */
			public static final String COL_NOTIFYICON_URL = "notifyIconUrl";
			
			public static final int I_NOTIFYICON_URL = 8;
			/**
			 * 消息修改时间
			 */
			public static final String COL_TIME_MODIFIED = "timeModified";
			
			public static final int I_TIME_MODIFIED = 9;
			/**
			 * 消息在客户端展示的时间
			 */
			public static final String COL_CLIENT_SHOWTIME = "clientShowTime";
			
			public static final int I_CLIENT_SHOWTIME = 10;
			/**
			 * 扩展字段
			 */
			public static final String COL_EXTRA = "extra";
			
			/**
			 * Last column, index 11; a new column appended to the create script would take 12.
			 */
			public static final int I_EXTRA = 11;
		}
	}
}
