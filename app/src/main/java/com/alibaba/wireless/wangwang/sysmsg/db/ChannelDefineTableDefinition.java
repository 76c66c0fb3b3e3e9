/*
 * Describes the SQLite table for channel definitions, giving its name, creation SQL, column names
 * and their cursor positions. It hands out one shared instance that the TableDefinition base knows
 * by that table name. Creation and upgrade both run the same create-if-not-exists statement.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

public class ChannelDefineTableDefinition extends TableDefinition {
	
	private static final ChannelDefineTableDefinition INSTANCE = new ChannelDefineTableDefinition();
	
	public class ChannelDefineDB {
		public static final String TABLE_NAME = "ali_mobile_sysmsg_channel_define";
		/**
		 * Only channelDefineId is declared not null; every other column apart from the
		 * autoincrement _id may be null.
		 */
		public static final String CREATE_TB_CHANNEL_DEFINE = "create table if not exists ali_mobile_sysmsg_channel_define (_id integer primary key autoincrement, channelDefineId text not null, channelDefineName text, description text, channelIconUrl text, notifyType text, storeType text, extra text);";
		public static final String DROP_TB_MESSAGE = " DROP TABLE IF EXISTS ali_mobile_sysmsg_channel_define";
		public final class ChannelDefineCols implements BaseColumns{
			public static final String COL_ID = "channelDefineId";
			public static final String COL_NAME = "channelDefineName";
			public static final String COL_DESCRIPTION = "description";
			public static final String COL_CHANNEL_ICON = "channelIconUrl";
			public static final String COL_NOTIFYTYPE = "notifyType";
			public static final String COL_STORETYPE = "storeType";
			public static final String COL_EXTRA = "extra";
			
			
			/**
			 * These positions follow the column order in CREATE_TB_CHANNEL_DEFINE, with _id at 0,
			 * so they hold only for queries that return all columns in table order.
			 */
			public static final int I_ID = 0;
			public static final int I_COL_ID = 1;
			public static final int I_COL_NAME = 2;
			public static final int I_COL_DESCRIPTION = 3;
			public static final int I_COL_CHANNEL_ICON = 4;
			public static final int I_COL_NOTIFYTYPE = 5;
			public static final int I_COL_STORETYPE = 6;
			public static final int I_COL_EXTRA = 7;
			
		}
	}
	
	
	public static ChannelDefineTableDefinition getInstance(){
		return INSTANCE;
	}

	private ChannelDefineTableDefinition(){
		super();
		// mTableName is inherited from TableDefinition and is set here to this table's name.
		mTableName = ChannelDefineDB.TABLE_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 db.execSQL(ChannelDefineDB.CREATE_TB_CHANNEL_DEFINE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because the statement is create-if-not-exists, an upgrade only adds the table when it is
		// absent and leaves an existing table and its rows as they are.
		db.execSQL(ChannelDefineDB.CREATE_TB_CHANNEL_DEFINE);
               
	}

}
