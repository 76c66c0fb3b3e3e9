/*
 * Defines two tables, wwTribe for tribe details and wwTribeUser for each user's nick and role
 * inside a tribe, with their column names, content URIs and a directory DAO plus a single-row DAO
 * for each. Each DAO builds its create statement once in a static block and hands it to the
 * provider through getDBSQL and createTable. Unlike the menu and position contracts, the two ID
 * DAOs here keep the inherited createTable, so they also run the create statement, which "if not
 * exists" makes harmless.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribesConstract implements ProviderConstract{

	static {
		ReportUtil.addClassCallTime(-478518888);
		ReportUtil.addClassCallTime(-1804137044);
	}
	
	/**
	 * Column names for wwTribe; the member-count, role and last-modified fields are stored as
	 * plain values written by callers.
	 */
	protected interface TribeColumns {

		/**
		 * 群ID
		 */
		public static final String TRIBE_ID = "tribeid";

		/**
		 * 群名称
		 */
		public static final String TRIBE_NAME = "tribeName";

		/**
		 * 群描述信息
		 */
		public static final String TRIBE_DESC = "tribeDesc";

		/**
		 * 群头像
		 */
		public static final String TRIBE_ICON = "tribeIcon";

		/**
		 * 群广场类型
		 */
		public static final String TRIBE_RECTYPE = "recType";

		/**
		 * 群类型
		 */
		public static final String TRIBE_TYPE = "tribeType";

		/**
		 * 缓存方式
		 */
		public static final String CACHE_TYPE = "type";
		
		/**
		 * 群成员数量
		 */
		public static final String TRIBE_MEMBER_COUNT = "tribeMemberCount";
		
		public static final String TRIBE_MASTER = "master";
		
		/**
		 * 群我的角色
		 */
		public static final String TRIBE_ROLE = "tribeRole";
		
		public static final String TRIBE_FULLNAME = "fullname";	
		
		public static final String TRIBE_SHORTNAME = "shortname";	
		
		public static final String TRIBE_VALIDATECODE = "validatecode";
		
        public static final String TRIBE_BULLETIN_LASTMODIFIED = "bulletin_last_modified";
		
		public static final String TRIBE_MEMBER_LASTMODIFIED = "member_last_modified";
		
		public static final String TRIBE_INFO_LASTMODIFIED = "info_last_modified";
		/**
		 * 群是否支持@全体成员
		 */
		public static final String ENABLE_AT_ALL="enableAtAll";
		
		/**
		 * 群属性
		 */
		public static final String TRIBE_PROPERTIES = "tribeProperties";
	}
	
	/**
	 * Column names for wwTribeUser; the tribe id column is spelled "tribe_id" here while wwTribe
	 * uses "tribeid".
	 */
	protected interface TribeUserColumns{
		
		/**
		 * 群ID
		 */
		public static final String TRIBE_USER_TRIBE_ID="tribe_id";
		
		/**
		 * 群用户昵称
		 */
		
		public static final String TRIBE_USER_TRIBE_NICK = "user_tribe_nick";
		
		/**
		 * 群用户角色
		 */
		public static final String TRIBE_USER_TRIBE_ROLE = "tribe_role";
		
		/**
		 * 用户ID
		 */
		public static final String TRIBE_USER_ID = "user_id";
	}
	
	public static final class Tribes implements ProviderConstract.WXBaseColumns,TribeColumns{

		static {
			ReportUtil.addClassCallTime(623393713);
			ReportUtil.addClassCallTime(402836787);
			ReportUtil.addClassCallTime(577143931);
		}
		
		private Tribes(){
		}

		public static final String TABLE_NAME="wwTribe";

		public static final Uri CONTENT_URI = Uri.withAppendedPath (WXProvider.AUTHORITY_URI, TABLE_NAME);
	}
	
	/**
	 * Also inherits the contact column constants, but the wwTribeUser create statement declares
	 * only _id and the four tribe-user columns.
	 */
	public static final class TribeUsers implements ProviderConstract.WXBaseColumns,TribeUserColumns,ContactsConstract.ContactColumns{

		static {
			ReportUtil.addClassCallTime(-1730147802);
			ReportUtil.addClassCallTime(402836787);
			ReportUtil.addClassCallTime(566552368);
			ReportUtil.addClassCallTime(-312795625);
		}
		
		private TribeUsers(){
		}

		public static final String TABLE_NAME="wwTribeUser";

		public static final Uri CONTENT_URI = Uri.withAppendedPath (WXProvider.AUTHORITY_URI, TABLE_NAME);
	}
	
	public static class TribesDao implements ConstractDao {

		private static final String DATABASE_WW_TRIBE;

		static {
			ReportUtil.addClassCallTime(83584545);
			ReportUtil.addClassCallTime(-1538760729);
			// The 256 is only the builder's starting capacity; it grows as the statement is
			// appended.
			DATABASE_WW_TRIBE = new StringBuilder(256)
				.append("create table if not exists ").append(Tribes.TABLE_NAME).append(" (")
				.append("_id").append(" integer primary key autoincrement,")
				.append(Tribes.TRIBE_ID).append(" long not null unique, ")
				.append(Tribes.TRIBE_NAME).append(" text, ")
				.append(Tribes.TRIBE_DESC).append(" text, ")
				.append(Tribes.TRIBE_ICON).append(" text, ")
				.append(Tribes.TRIBE_RECTYPE).append(" integer, ")
				.append(Tribes.CACHE_TYPE).append(" integer, ")
				.append(Tribes.TRIBE_TYPE).append(" integer, ")
				.append(Tribes.TRIBE_MEMBER_COUNT).append(" integer, ")
				.append(Tribes.TRIBE_MASTER).append(" text,")
				.append(Tribes.TRIBE_ROLE).append(" text,")
				.append(Tribes.TRIBE_FULLNAME).append(" text, ")
				.append(Tribes.TRIBE_SHORTNAME).append(" text, ")
				.append(Tribes.TRIBE_VALIDATECODE).append(" text, ")
				.append(Tribes.TRIBE_BULLETIN_LASTMODIFIED).append(" integer,")
				.append(Tribes.TRIBE_MEMBER_LASTMODIFIED).append(" integer,")
				.append(Tribes.TRIBE_INFO_LASTMODIFIED).append(" integer,")
				.append(Tribes.ENABLE_AT_ALL).append(" integer,")
				.append(Tribes.TRIBE_PROPERTIES).append(" text")
				.append(");").toString();
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getTableName() {
			return Tribes.TABLE_NAME;
		}

		@Override
		public String getDBSQL() {
			return DATABASE_WW_TRIBE;
		}

		@Override
		public Uri getContentUri() {
			return Tribes.CONTENT_URI;
		}

		@Override
		public void createTable(IYWSQLiteDatabase db) {
			// Repeated calls do nothing once the table exists.
			db.execSQL(DATABASE_WW_TRIBE);
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/wwTribe";
		}

	}

	/**
	 * Does not override createTable, so this single-row DAO runs the same create statement as its
	 * parent.
	 */
	public static class TribesIdDao extends TribesDao {

		static {
			ReportUtil.addClassCallTime(-1274962106);
		}

		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/wwTribe";
		}

	}
	
	public static class TribeUsersDao implements ConstractDao {

		private static final String  DATABASE_WW_TRIBE_USER;

		static {
			ReportUtil.addClassCallTime(1069418380);
			ReportUtil.addClassCallTime(-1538760729);
			// The composite UNIQUE on (tribe_id, user_id) lets a user appear in many tribes but
			// only once per tribe: rows (1, "u") and (2, "u") coexist, while a second (1, "u") is
			// rejected.
			DATABASE_WW_TRIBE_USER = new StringBuilder(128)
				.append("create table if not exists ").append(TribeUsers.TABLE_NAME).append(" (")
				.append("_id").append(" integer primary key autoincrement,")
				.append(TribeUsers.TRIBE_USER_TRIBE_ID).append(" long, ")
				.append(TribeUsers.TRIBE_USER_TRIBE_ROLE).append(" text, ")
				.append(TribeUsers.TRIBE_USER_TRIBE_NICK).append(" text, ")
				.append(TribeUsers.TRIBE_USER_ID).append(" text, ")
				.append("CONSTRAINT uq UNIQUE (").append(TribeUsers.TRIBE_USER_TRIBE_ID).append(",").append(TribeUsers.TRIBE_USER_ID).append(")")
				.append(");").toString();
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getTableName() {
			return TribeUsers.TABLE_NAME;
		}

		@Override
		public String getDBSQL() {
			return DATABASE_WW_TRIBE_USER;
		}

		@Override
		public Uri getContentUri() {
			return TribeUsers.CONTENT_URI;
		}

		@Override
		public void createTable(IYWSQLiteDatabase db) {
			db.execSQL(DATABASE_WW_TRIBE_USER);
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/wwTribeUser";
		}

	}

	/**
	 * Like TribesIdDao, it keeps the inherited createTable and differs only in the ID flag and the
	 * item MIME type.
	 */
	public static class TribeUsersIdDao extends TribeUsersDao {

		static {
			ReportUtil.addClassCallTime(1218548209);
		}

		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/wwTribeUser";
		}
	}
}
