/*
 * Describes the associatingInput table, which holds one row per seller nick with an enable flag, a
 * request interval, the last request time and an extra text field. Two ConstractDao
 * implementations expose it. The base DAO supplies the create SQL, table name and content URI and
 * reports a directory MIME type. The ID subclass inherits all of that and changes only isIDDao and
 * getType to their single-row forms.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AssociatingInputContract {

	private static final String TABLE_NAME = "associatingInput";

	static {
		ReportUtil.addClassCallTime(-1452671673);
	}

	/**
	 * Resolves to the WXProvider authority URI with "associatingInput" appended as its last path
	 * segment.
	 */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			WXProvider.AUTHORITY_URI, TABLE_NAME);
	private final static String TAG = "AssociatingInputContract";

	/**
	 * Shares the schema and URI of its parent; only the row-versus-directory answers differ.
	 */
	public static class AssociatingInputContractIDDao extends
			AssociatingInputContractDao {

		static {
			ReportUtil.addClassCallTime(348025849);
		}

		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/" + TABLE_NAME;
		}

	}

	public static class AssociatingInputContractDao implements
			ProviderConstract.ConstractDao {

		static {
			ReportUtil.addClassCallTime(876334964);
			ReportUtil.addClassCallTime(-1538760729);
		}

		/**
		 * sellerNick is NOT NULL UNIQUE, so SQLite's default abort conflict handling rejects a
		 * second row for the same nick. enable and requestInterval read as 0 when an insert omits
		 * them.
		 */
		public static final String CREATE_TABLE_ASSO_INPUT = "create table if not exists "
				+ TABLE_NAME
				+ "("
				+ AssociatingInputColumns._ID
				+ " integer primary key autoincrement,"
				+ AssociatingInputColumns.SELLER_NICK
				+ " text not null unique,"
				+ AssociatingInputColumns.ENABLE
				+ " integer default 0,"
				+ AssociatingInputColumns.REQUEST_INTERVAL
				+ " integer default 0,"
				+ AssociatingInputColumns.LAST_REQUEST_TIME
				+ " long,"
				+ AssociatingInputColumns.EXTRA + " text" + ");";

		@Override
		public String getDBSQL() {
			return CREATE_TABLE_ASSO_INPUT;
		}

		@Override
		public Uri getContentUri() {
			return AssociatingInputContract.CONTENT_URI;
		}

		/**
		 * create Table
		 */

		@Override
		public void createTable(IYWSQLiteDatabase db) {
			// The SQL uses "if not exists", so calling this on a database that already has the
			// table leaves the table and its rows unchanged.
			db.execSQL(CREATE_TABLE_ASSO_INPUT);
		}

		@Override
		public String getTableName() {
			return TABLE_NAME;
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getType() {
			// This is the Android content-provider directory type, for results of many rows; the
			// ID subclass returns the item type instead.
			return "vnd.android.cursor.dir/" + TABLE_NAME;
		}
	}

	/**
	 * 
	 * 需要联想输入联系人的表。 关联字段 
	 * sellerNick 卖家名称
	 * enable 是否启用
	 * requestInterval 联想输入请求时间间隔
	 * */
	public interface AssociatingInputColumns extends BaseColumns{

		public static final String SELLER_NICK = "sellerNick"; //联系人昵称(需要在此会话列表中联想输入)

		public static final String ENABLE = "enable";//是否启用

		public static final String REQUEST_INTERVAL = "requestInterval";//发送请求的时间间隔

		public static final String LAST_REQUEST_TIME = "lastRequestTime";//联想请求发送时间

		public static final String EXTRA = "extra";//扩展字段
	}

}
