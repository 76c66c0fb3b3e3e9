/*
 * Defines the position table's name and content URI under the provider authority, plus two DAOs
 * that describe it to the provider: WXPositionDao stands for the whole table, giving a directory
 * MIME type and running the create statement, while WXPositionIdDao stands for a single row,
 * giving an item MIME type, reporting isIDDao true and creating nothing.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PositionConstract implements ProviderConstract{

	static {
		ReportUtil.addClassCallTime(1154390388);
		ReportUtil.addClassCallTime(-1804137044);
	}
	
	public static final class WQPosition implements WXBaseColumns{

		static {
			ReportUtil.addClassCallTime(100230995);
			ReportUtil.addClassCallTime(402836787);
		}

		public static final String TABLE_NAME="position";

		/**
		 * Resolves to the provider authority URI with "position" appended as one path segment.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath (WXProvider.AUTHORITY_URI, TABLE_NAME);
	}
	
	public static class WXPositionDao implements ConstractDao {

		/**
		 * Stores a path, a file id, a position and a block order per row; IF NOT EXISTS lets
		 * createTable run on a database that already has the table.
		 */
		private static final String DATABASE_POSITION = "CREATE TABLE IF NOT EXISTS "
				+ WQPosition.TABLE_NAME
				+ " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "path VARCHAR, "
				+ "file_id varchar, "
				+ "position INTEGER, "
				+ "block_order INTEGER, "
				+ "gmt_create date, "
				+ "gmt_modified data"
				+ ")";

		static {
			ReportUtil.addClassCallTime(1882948824);
			ReportUtil.addClassCallTime(-1538760729);
		}

		@Override
		public String getDBSQL() {
			return DATABASE_POSITION;
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getTableName() {
			return WQPosition.TABLE_NAME;
		}

		@Override
		public Uri getContentUri() {
			return WQPosition.CONTENT_URI;
		}

		@Override
		public void createTable(IYWSQLiteDatabase db) {
			db.execSQL(DATABASE_POSITION);
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/position";
		}

	}

	public static class WXPositionIdDao extends WXPositionDao{

		static {
			ReportUtil.addClassCallTime(1337257021);
		}

		/**
		 * Left empty so the single-row DAO never runs the create statement; the table comes from
		 * WXPositionDao.
		 */
		@Override
		public void createTable(IYWSQLiteDatabase db){
		}

		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/position";
		}
	}
}
