/*
 * Defines the schema contracts for four provider tables: @-message read tracking, chat messages,
 * the users named in an @-message, and a per-message structured log. Each table has a column
 * interface of names and value constants, and a non-instantiable holder that adds the table name
 * and content URI. A ConstractDao builds the create-table and index SQL, and an Id subclass
 * switches only isIDDao to true and getType to the item MIME type. createTable runs the table SQL
 * before the index SQL, and every statement uses "if not exists", so editing the SQL here never
 * alters a table already on disk.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constract implements ProviderConstract {

	static {
		ReportUtil.addClassCallTime(-703705443);
		ReportUtil.addClassCallTime(-1804137044);
	}

	/**
	 * Column names and stored values for the atMessages table.
	 */
	protected interface AtMsgRelatedColumns {

		/**
		 * READ (1) and UNREAD (0) are the values written to readState.
		 */
		public final static int READ = 1;
		
		public final static int UNREAD = 0;

		/**
		 * REC_AT (1) and SEND_AT (0) are the values written to direction.
		 */
		public final static int REC_AT = 1;
		
		public final static int SEND_AT = 0;

		// 联系人此消息的已阅读数
		public static final String AT_MSG_RELATED_READ_COUNT = "readCount";

		// 联系人此消息的未读阅读数
		public static final String AT_MSG_RELATED_UNREAD_COUNT = "unReadCount";

		// @某人的一条消息（对应的IMMessage的MessageId），也是AtMessageRelated表联合唯一键之一
		public static final String AT_MSG_RELATED_MSGID = "msgId";

		// 联系人Id，也是联合唯一键之一
		public static final String AT_MSG_RELATED_SENDER_ID = "senderId";

		// 会话Id，也是联合唯一键之一
		public static final String AT_MSG_RELATED_CONVERSATIONID = "conversationId";

		// 此消息是否已经被阅读
		public static final String AT_MSG_RELATED_READ_STATE = "readState";

		// 此消息是我at别人还是别人在会话里at我
		public static final String AT_MSG_RELATED_DIRECTION = "direction";

		// 发送时间
		public static final String AT_MSG_RELATED_SEND_TIME = "sendTime";
	}

	/**
	 * Joins the column names with WXBaseColumns so the table name, URI and every column name can
	 * be reached through one type.
	 */
	public static final class AtMessageRelated implements
			AtMsgRelatedColumns ,WXBaseColumns{

		public static final String TABLE_NAME = "atMessages";

		static {
			ReportUtil.addClassCallTime(-708572034);
			ReportUtil.addClassCallTime(402836787);
			ReportUtil.addClassCallTime(-1340742023);
		}

		/**
		 * Resolves to the WXProvider authority URI with "atMessages" appended.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProvider.AUTHORITY_URI, TABLE_NAME);

		/**
		 * The private constructor keeps the holder from being instantiated, so it is reached only
		 * through its static members.
		 */
		private AtMessageRelated() {
		}

	}

	public static class AtMessageRelatedDao implements ConstractDao {

		static {
			ReportUtil.addClassCallTime(694863412);
			ReportUtil.addClassCallTime(-1538760729);
		}

		/**
		 * A row is identified by msgId, senderId and conversationId together. senderId is
		 * nullable, and SQLite treats NULLs in a UNIQUE constraint as distinct, so rows with a
		 * null senderId never conflict on this constraint.
		 */
		private static final String DATABASE_AT_MESSAGE_RELATED = "create table if not exists "
				+ AtMessageRelated.TABLE_NAME
				+ " ("
				+ AtMessageRelated._ID
				+ " integer primary key autoincrement,"
				+ AtMessageRelated.AT_MSG_RELATED_MSGID
				+ " long not null,"
				+ AtMessageRelated.AT_MSG_RELATED_CONVERSATIONID
				+ " text not null,"
				+ AtMessageRelated.AT_MSG_RELATED_READ_COUNT
				+ " integer,"
				+ AtMessageRelated.AT_MSG_RELATED_UNREAD_COUNT
				+ " integer,"
				+ AtMessageRelated.AT_MSG_RELATED_READ_STATE
				+ " integer,"
				+ AtMessageRelated.AT_MSG_RELATED_DIRECTION
				+ " integer,"
				+ AtMessageRelated.AT_MSG_RELATED_SEND_TIME
				+ " integer,"
				+ AtMessageRelated.AT_MSG_RELATED_SENDER_ID
				+ " text "
				+ ","
				+ "CONSTRAINT uq UNIQUE ("
				+ AtMessageRelated.AT_MSG_RELATED_MSGID
				+ ","
				+ AtMessageRelated.AT_MSG_RELATED_SENDER_ID
				+ ","
				+ AtMessageRelated.AT_MSG_RELATED_CONVERSATIONID
				+ ")"
				+ ");";

		/**
		 * The first index covers msgId alone. The second covers the three unique-key columns in
		 * the order msgId, conversationId, senderId.
		 */
		private final String[] INDEX_ATMESSAGE_RELATED = {
				"create index if not exists index_cvsId on "
						+ AtMessageRelated.TABLE_NAME + "("
						+ AtMessageRelated.AT_MSG_RELATED_MSGID + ")",
				"create index if not exists index_single on "
						+ AtMessageRelated.TABLE_NAME + "("
						+ AtMessageRelated.AT_MSG_RELATED_MSGID + ","
						+ AtMessageRelated.AT_MSG_RELATED_CONVERSATIONID + ","
						+ AtMessageRelated.AT_MSG_RELATED_SENDER_ID + ")", };

		@Override
		public String getDBSQL() {
			return DATABASE_AT_MESSAGE_RELATED;
		}

		@Override
		public Uri getContentUri() {
			return AtMessageRelated.CONTENT_URI;
		}

		@Override
		public void createTable(IYWSQLiteDatabase db) {
			// The table must exist before createIndex runs, because each index statement names it.
			db.execSQL(DATABASE_AT_MESSAGE_RELATED);
			createIndex(db);
		}

		private void createIndex(IYWSQLiteDatabase db) {
			for (String ind : INDEX_ATMESSAGE_RELATED) {
				// Empty entries in the index array are skipped rather than passed to execSQL.
				if (!TextUtils.isEmpty(ind))
					db.execSQL(ind);
			}
		}

		@Override
		public String getTableName() {
			return AtMessageRelated.TABLE_NAME;
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/" + AtMessageRelated.TABLE_NAME;
		}

	}

	/**
	 * Inherits the schema and indexes unchanged; only isIDDao and getType are overridden.
	 */
	public static class AtMessageRelatedIdDao extends AtMessageRelatedDao {

		static {
			ReportUtil.addClassCallTime(2048476825);
		}

		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/" + AtMessageRelated.TABLE_NAME;
		}
	}

	/**
	 * Each constant's string value, not its Java name, is the on-disk column name used in
	 * DATABASE_MESSAGE.
	 */
	protected interface MessageColumns {

		public static final String MESSAGE_ID = "messageId";

		public static final String REAL_MESSAGE_ID = "messageRealId";

		public static final String MESSAGE_CONVERSATIONID = "conversationId";

		public static final String MESSAGE_SENDID = "sendId";

		public static final String MESSAGE_CONTENT = "content";

		/**
		 * MESSAGE_TYPE maps to the column named mimeType, which DATABASE_MESSAGE declares as
		 * integer. MESSAGE_MIMETYPE maps to the separate text column mediamimetype.
		 */
		public static final String MESSAGE_TYPE = "mimeType";

		public static final String MESSAGE_MIMETYPE = "mediamimetype";
		
		public static final String MESSAGE_HASREAD = "hasRead";

		public static final String MESSAGE_HASDOWNLOAD = "hasDownLoad";

		public static final String MESSAGE_TIME = "time";

		public static final String MESSAGE_MILLISECOND_TIME = "millisecondTime";

		public static final String MESSAGE_IS_CLOUD_MSG = "isCloudMsg";
		public static final String MESSAGE_FROM = "msgFrom";

		public static final String MESSAGE_TRIBE_SYS_MSG_TYPE = "tribeSysMsgType";
		public static final String MESSAGE_CHANGER_ID = "changerId";

		public static final String MESSAGE_DEGRADE_TEXT = "degradeText";

		public static final String MESSAGE_REALLY_READED = "msgreallyreaded";


		public static final String MESSAGE_HASSEND = "hasSend";

		public static final String EXT_INFO = "extinfo";

		public static final String EXTRA_STRING_DATA1 = "stringData1";
		public static final String EXTRA_STRING_DATA2 = "stringData2";
		public static final String EXTRA_STRING_DATA3 = "stringData3";
		public static final String EXTRA_INT_DATA1 = "intData1";

		public static final String MSG_EXTRA_INFO = "msgExtraInfo";
		
		public static final String TRIBE_EXTRA_INFO = "tribeExtraInfo";
		
		public static final String MESSAGE_DELETED = "deleted";
		
		public static final String MESSAGE_BLOCK = "block";
		
		public static final String MESSAGE_ATFLAG = "atFlag";
		
		public static final String MESSAGE_CUSTOM_MSG_SUB_TYPE = "customMsgSubType";
		public static final String MESSAGE_CUSTOM_MSG_SUB_TYPE_1 = "customMsgSubType1";
		
		public static final String MESSAGE_SHOWTYPE = "messageShowType";

		public static final String MESSAGE_IS_SELFHELP_MENU_CARD = "isSelfHelpMenuH5Card";
	}

	protected interface GeoMessageColumns {

		public static final String MESSAGE_LONGITUDE = "longitude";

		public static final String MESSAGE_LATITUDE = "latitude";

	}

	/**
	 * Audio, video and image columns all extend this interface, so mediaSize is a single column
	 * shared by every media kind.
	 */
	protected interface FileMessageColums {
		public static final String MESSAGE_MEDIASIZE = "mediaSize";
	}

	protected interface AudioMessageColumns extends FileMessageColums {
		public static final String MESSAGE_DURATION = "duration";
	}

	protected interface VideoMessageColumns extends FileMessageColums {
		public static final String MESSAGE_SERVICE = "mediaService";
	}

	protected interface ImageMessageColumns extends FileMessageColums {
		public static final String MESSAGE_IMAGEWIDTH = "imageWidth";
		public static final String MESSAGE_IMAGEHEIGHT = "imageHeight";
		public static final String MESSAGE_IMAGEPREURL = "imagePreUrl";
	}

	/**
	 * Combines every message column interface, so one holder exposes the text, audio, video, image
	 * and geo columns of the single message table.
	 */
	public static final class Messages implements AudioMessageColumns,
			GeoMessageColumns, ImageMessageColumns, MessageColumns,
			VideoMessageColumns, WXBaseColumns {

		public static final String TABLE_NAME = "message";

		static {
			ReportUtil.addClassCallTime(220386195);
			ReportUtil.addClassCallTime(402836787);
			ReportUtil.addClassCallTime(1722101413);
			ReportUtil.addClassCallTime(655633117);
			ReportUtil.addClassCallTime(2008395626);
			ReportUtil.addClassCallTime(-501419744);
			ReportUtil.addClassCallTime(-2004802934);
		}

		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProvider.AUTHORITY_URI, TABLE_NAME);

		private Messages() {
		}

	}

	public static class MessagesDao implements ConstractDao {

		static {
			ReportUtil.addClassCallTime(-1479791873);
			ReportUtil.addClassCallTime(-1538760729);
		}

		/**
		 * Builds one wide table for every message kind. Rows are unique by messageId, sendId and
		 * conversationId; sendId is nullable, and SQLite does not treat NULLs as equal under
		 * UNIQUE. isSelfHelpMenuH5Card and deleted default to 0. atFlag has no declared type, so
		 * SQLite gives it no type affinity and stores values as inserted.
		 */
		private static final String DATABASE_MESSAGE = "create table if not exists "
				+ Messages.TABLE_NAME
				+ " ("
				+ Messages._ID
				+ " integer primary key autoincrement,"
				+ Messages.MESSAGE_ID
				+ " long not null,"
				+ Messages.REAL_MESSAGE_ID
				+ " long,"
				+ Messages.MESSAGE_CONVERSATIONID
				+ " text not null,"
				+ Messages.MESSAGE_SENDID
				+ " text,"
				+ Messages.MESSAGE_CONTENT
				+ " text,"
				+ Messages.MESSAGE_DURATION
				+ " integer,"
				+ Messages.MESSAGE_TYPE
				+ " integer,"
				+ Messages.MESSAGE_MIMETYPE
				+ " text,"
				+ Messages.MESSAGE_MEDIASIZE
				+ " integer,"
				+ Messages.MESSAGE_IMAGEPREURL
				+ " text,"
				+ Messages.MESSAGE_HASREAD
				+ " integer,"
				+ Messages.MESSAGE_HASSEND
				+ " integer,"
				+ Messages.MESSAGE_HASDOWNLOAD
				+ " integer,"
				+ Messages.MESSAGE_TIME
				+ " long,"
				+ Messages.MESSAGE_MILLISECOND_TIME
				+ " long,"
				+ Messages.MESSAGE_IMAGEWIDTH
				+ " integer,"
				+ Messages.MESSAGE_IMAGEHEIGHT
				+ " integer,"
				+ Messages.MESSAGE_TRIBE_SYS_MSG_TYPE
				+ " text,"
				+ Messages.MESSAGE_CHANGER_ID
				+ " integer,"
				+ Messages.MESSAGE_SERVICE
				+ " text,"
				+ Messages.MESSAGE_DEGRADE_TEXT
				+ " text,"
				+ Messages.MESSAGE_REALLY_READED
				+ " integer,"
				+ Messages.EXTRA_STRING_DATA1
				+ " text,"
				+ Messages.EXTRA_STRING_DATA2
				+ " text,"
				+ Messages.EXTRA_STRING_DATA3
				+ " text,"
				+ Messages.EXTRA_INT_DATA1
				+ " integer,"
				+ Messages.MSG_EXTRA_INFO
				+ " text,"
				+ Messages.TRIBE_EXTRA_INFO
				+ " text,"
				+ Messages.MESSAGE_IS_CLOUD_MSG
				+ " integer,"
				+ Messages.MESSAGE_LONGITUDE
				+ " double,"
				+ Messages.MESSAGE_LATITUDE
				+ " double,"
				+ Messages.MESSAGE_FROM
				+ " text,"
				+ Messages.MESSAGE_IS_SELFHELP_MENU_CARD
				+ " integer default 0,"
				+ Messages.MESSAGE_DELETED
				+ " integer default 0,"
				+ Messages.MESSAGE_BLOCK
				+ " blob,"
				+ Messages.MESSAGE_ATFLAG
				+ ","
				+ Messages.MESSAGE_CUSTOM_MSG_SUB_TYPE
				+ " integer ,"
				+ Messages.MESSAGE_SHOWTYPE
				+ " integer ,"
				+ "CONSTRAINT uq UNIQUE ("
				+ Messages.MESSAGE_ID
				+ ","
				+ Messages.MESSAGE_SENDID
				+ ","
				+ Messages.MESSAGE_CONVERSATIONID + ")" + ");";

		/**
		 * index_cvsId serves lookups by conversationId alone. index_cloud_single covers the
		 * unique-key columns in the same order as the constraint.
		 */
		private final String[] INDEX_MESSAGE = {
				"create index if not exists index_cvsId on "
						+ Messages.TABLE_NAME + "("
						+ Messages.MESSAGE_CONVERSATIONID + ")",
				"create index if not exists index_cloud_single on "
						+ Messages.TABLE_NAME + "("
						+ Messages.MESSAGE_ID + "," + Messages.MESSAGE_SENDID
						+ "," + Messages.MESSAGE_CONVERSATIONID + ")", };

		@Override
		public String getDBSQL() {
			return DATABASE_MESSAGE;
		}

		@Override
		public Uri getContentUri() {
			return Messages.CONTENT_URI;
		}

		@Override
		public void createTable(IYWSQLiteDatabase db) {

			db.execSQL(DATABASE_MESSAGE);
			// Index creation must follow the table statement, since both index statements name the
			// message table.
			createIndex(db);
		}

		private void createIndex(IYWSQLiteDatabase db) {
			for (String ind : INDEX_MESSAGE) {
				// Blank entries are skipped, so the array can hold an empty slot without running
				// an empty statement.
				if (!TextUtils.isEmpty(ind))
					db.execSQL(ind);
			}
		}

		@Override
		public String getTableName() {
			return Messages.TABLE_NAME;
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/" + Messages.TABLE_NAME;
		}
	}

	/**
	 * Reuses the full schema and index SQL of MessagesDao; only isIDDao and getType differ.
	 */
	public static class MessagesIdDao extends MessagesDao {

		static {
			ReportUtil.addClassCallTime(-441146204);
		}

		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/" + Messages.TABLE_NAME;
		}

	}

	/**
	 * Column names and read-state values for the table of users mentioned in an @-message.
	 */
	protected interface AtUserListColumns {
		/**
		 * READ (1) and UNREAD (0) are the values written to readState, recording whether the
		 * mentioned user has read the @-message.
		 */
		public final static int READ = 1;
		public final static int UNREAD = 0;

		// @消息的Id
		public static final String AT_MSG_ID = "atMsgId";

		// @消息所在的会话Id
		public static final String AT_MSG_CVS_ID = "atMsgCvsId";

		// 此@成员是谁
		public static final String USER_ID = "uid";

		// 此@成员显示名称
		public static final String USER_SHOW_NAME = "showName";

		// 此@成员是否已读@消息
		public static final String READ_STATE = "readState";
	}

	public static final class AtUserList implements AtUserListColumns ,WXBaseColumns{

		public static final String TABLE_NAME = "atUserListTable";

		static {
			ReportUtil.addClassCallTime(1733106915);
			ReportUtil.addClassCallTime(402836787);
			ReportUtil.addClassCallTime(-1854251654);
		}

		/**
		 * Resolves to the WXProvider authority URI with "atUserListTable" appended.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProvider.AUTHORITY_URI, TABLE_NAME);

		private AtUserList() {
		}

	}

	public static class AtUserListDao implements ConstractDao {

		static {
			ReportUtil.addClassCallTime(1186308015);
			ReportUtil.addClassCallTime(-1538760729);
		}

		/**
		 * Holds one row per mentioned user of an @-message, unique by atMsgId, uid and atMsgCvsId.
		 * uid and atMsgCvsId are nullable, and NULLs never conflict in a SQLite UNIQUE constraint.
		 */
		private static final String DATABASE_AT_USER_LIST = "create table if not exists "
				+ AtUserList.TABLE_NAME
				+ " ("
				+ AtUserList._ID
				+ " integer primary key autoincrement,"
				+ AtUserList.AT_MSG_CVS_ID
				+ " text,"
				+ AtUserList.AT_MSG_ID
				+ " long not null,"
				+ AtUserList.USER_ID
				+ " text,"
				+ AtUserList.USER_SHOW_NAME
				+ " text,"
				+ AtUserList.READ_STATE
				+ " integer,"
				+ "CONSTRAINT uq UNIQUE ("
				+ AtUserList.AT_MSG_ID
				+ ","
				+ AtUserList.USER_ID
				+ ","
				+ AtUserList.AT_MSG_CVS_ID
				+ ")" + ");";

		/**
		 * A single composite index that leads with atMsgCvsId, so it also serves queries that
		 * filter by conversation only.
		 */
		private final String[] INDEX_AT_USERLIST = { "create index if not exists index_cvsId on "
				+ AtUserList.TABLE_NAME
				+ "("
				+ AtUserList.AT_MSG_CVS_ID
				+ ","
				+ AtUserList.AT_MSG_ID
				+ "," + AtUserList.USER_ID + ")", };

		@Override
		public String getDBSQL() {
			return DATABASE_AT_USER_LIST;
		}

		@Override
		public Uri getContentUri() {
			return AtUserList.CONTENT_URI;
		}

		@Override
		public void createTable(IYWSQLiteDatabase db) {
			db.execSQL(DATABASE_AT_USER_LIST);
			createIndex(db);
		}

		private void createIndex(IYWSQLiteDatabase db) {
			for (String ind : INDEX_AT_USERLIST) {
				// There is no empty check here: every array entry goes straight to execSQL, so
				// each must be a complete statement.
				db.execSQL(ind);
			}
		}

		@Override
		public String getTableName() {
			return AtUserList.TABLE_NAME;
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/" + AtUserList.TABLE_NAME;
		}

	}

	/**
	 * Declared final, so no further subclass can override its item-type answers.
	 */
	public final static class AtUserListIdDao extends AtUserListDao {
		static {
			ReportUtil.addClassCallTime(1880337748);
		}

		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/" + AtUserList.TABLE_NAME;
		}
	}

	public interface MsgStructuredLogColumns {

		/**
		 * SEND (0) and REC (1) are the values for recSendFlag, marking whether the logged message
		 * was sent or received.
		 */
		public static final int SEND = 0;

		public static final int REC = 1;

		public static final String CVS_ID = "cvsId";
		public static final String MSG_ID = "msgId";
		public static final String SENDER_ID = "senderId";
		public static final String REC_SEND_FLAG = "recSendFlag";
		public static final String RECORD = "record";
		public static final String RECORD_TIME = "recordTime";

	}

	/**
	 * 消息统计表
	 */
	public static final class MsgStructuredLog implements
			MsgStructuredLogColumns ,WXBaseColumns{
		public static final String TABLE_NAME = "MsgStructuredLog";

		static {
			ReportUtil.addClassCallTime(-654313095);
			ReportUtil.addClassCallTime(402836787);
			ReportUtil.addClassCallTime(-1811395548);
		}

		/**
		 * Resolves to the WXProvider authority URI with "MsgStructuredLog" appended.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProvider.AUTHORITY_URI, TABLE_NAME);

		private MsgStructuredLog() {
		}
	}

	public static class MsgStructuredLogDao implements ConstractDao {
		static {
			ReportUtil.addClassCallTime(-2079755431);
			ReportUtil.addClassCallTime(-1538760729);
		}

		/**
		 * Built once during class initialization with a 512-character StringBuilder. Rows are
		 * unique by cvsId, msgId and senderId. cvsId and senderId are nullable, so, as in the
		 * other tables, rows with NULL in them do not conflict on this key.
		 */
		private static final String TABLE_CREATE_SQL = new StringBuilder(512)
				.append("create table if not exists ").append(MsgStructuredLog.TABLE_NAME)
				.append(" (").append(MsgStructuredLog._ID).append(" integer primary key autoincrement,")
				.append(MsgStructuredLog.CVS_ID).append(" text,")
				.append(MsgStructuredLog.MSG_ID).append(" long not null,")
				.append(MsgStructuredLog.SENDER_ID).append(" text,")
				.append(MsgStructuredLog.REC_SEND_FLAG).append(" integer,")
				.append(MsgStructuredLog.RECORD).append(" text")
				.append(",").append(MsgStructuredLog.RECORD_TIME).append(" long")
				.append(",").append("CONSTRAINT uq UNIQUE (")
				.append(MsgStructuredLog.CVS_ID).append(",")
				.append(MsgStructuredLog.MSG_ID).append(",")
				.append(MsgStructuredLog.SENDER_ID).append(")")
				.append(");").toString();

		/**
		 * Covers the same three columns, in the same order, as the unique constraint.
		 */
		private final String[] INDEX = { "create index if not exists index_cmsId on "
				+ MsgStructuredLog.TABLE_NAME
				+ "("
				+ MsgStructuredLog.CVS_ID + "," + MsgStructuredLog.MSG_ID + "," + MsgStructuredLog.SENDER_ID + ")", };

		@Override
		public String getDBSQL() {
			return TABLE_CREATE_SQL;
		}

		@Override
		public Uri getContentUri() {
			return MsgStructuredLog.CONTENT_URI;
		}

		@Override
		public void createTable(IYWSQLiteDatabase db) {
			db.execSQL(TABLE_CREATE_SQL);
			createIndex(db);
		}

		private void createIndex(IYWSQLiteDatabase db) {
			// As in AtUserListDao, entries are executed without an empty check.
			for (String ind : INDEX) {
				db.execSQL(ind);
			}
		}

		@Override
		public String getTableName() {
			return MsgStructuredLog.TABLE_NAME;
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/" + MsgStructuredLog.TABLE_NAME;
		}

	}

	/**
	 * The item-type variant, for callers that need isIDDao to return true; the schema and indexes
	 * are inherited unchanged.
	 */
	public static final class MsgStructuredLogIdDao extends
			MsgStructuredLogDao {

		static {
			ReportUtil.addClassCallTime(-1480507778);
		}

		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/" + MsgStructuredLog.TABLE_NAME;
		}

	}

}
