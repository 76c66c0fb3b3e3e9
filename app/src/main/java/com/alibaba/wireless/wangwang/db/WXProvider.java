/*
 * Stores chat data (messages, conversations, contacts, groups, tribes, plugins, accounts, phone
 * contacts, timestamps and quick-reply phrases) in SQLite and serves it through the
 * ContentProvider API. Each call picks its database file from the last path segment of the URI,
 * through initDataBase, which caches one DatabaseHelper per name in mOpenHelpers. The name
 * "allaccounts" gets a file holding only the accounts table; every other name gets all the other
 * tables. Every query, insert, update and delete maps the URI to a table through sUriMatcher, runs
 * the SQL, then notifies the ContentResolver. The CREATE strings serve twice: onCreate runs them
 * as they are, and onUpgrade parses them to add any missing columns.
 */
package com.alibaba.wireless.wangwang.db;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXProvider extends ContentProvider {

	/**
	 * Raising this runs DatabaseHelper.onUpgrade on each existing per-user file the first time it
	 * is opened. That step only adds missing columns and tables, so a renamed or retyped column
	 * will not be migrated.
	 */
	public static final int DB_VERSION = 23;
	private static final String TAG = WXProvider.class.getSimpleName();

	/**
	 * compareResult splits these strings on commas, so each column definition must sit between its
	 * own commas and table constraints must come after every column. The UNIQUE triple is the
	 * conflict that _sqlReplace inserts resolve by replacing the old row.
	 */
	private static final String DATABASE_MESSAGE = "create table if not exists message (" + "_id integer primary key autoincrement,"
			+ "messageId long not null,conversationId text not null," + "sendId text,content text," + "duration integer,mimeType integer,mediamimetype text,mediaSize integer," + "imagePreUrl text,"
			+ "hasRead integer,hasSend integer,hasDownLoad integer," + "time long," + "imageWidth integer,imageHeight integer,"
			+ "intData1 integer," + "stringData1 text," + "stringData2 text," + "stringData3 text," + "isCloudMsg integer,"
			+ "longitude double," + "latitude double," + "deleted integer default 0," + "block blob,"
			+ "CONSTRAINT uq UNIQUE (messageId,sendId,conversationId)" + ");";
	/**
	 * Because conversationId is unique, a replace-insert with an existing conversationId replaces
	 * that row and gives it a new _id.
	 */
	private static final String DATABASE_CONVERSATION = "create table if not exists conversation (" + "_id integer primary key autoincrement,"
			+ "conversationId text not null unique," + "conversationName text,content text,userIds text," + "memberTime long," + "messageTime long,timestamp long,"
			+ "unReadSenders text," + "displayMode text,extendData text,"
			+ "unReadCount integer not null," + "top long default 0,"
			+ "messageType integer default 0," + "Type integer default 0" + ");";
	private static final String DATABASE_USER = "create table if not exists user (" + "_id integer primary key autoincrement," + "userId text not null unique,nickName text,headPath text,selfDesc text,fullName text,shortName text,"
			+ "hadHead integer," + "sex integer,marriage text,college text,contactName text," + "md5Phone text," + "provice text,region text,"
			+ "email text,company text," + "type integer," + "shopName text,shopUrl text,shopCreateTime long," + "sellerRank integer,sellerRankPic text,sellerPraise integer,"
			+ "buyerRank integer,buyerRankPic text,buyerLevel integer," + "groupId long,wxflag integer default 0,"
			+ "onLineStatus integer default 0,"
			+ "lastUpdateProfile long default 0," + "contactInfoFlag integer default 1," + "workInfoFlag integer default 1," + "liveness integer default 0,"
			+ "birthday text," + "bloodType text," + "animal text," + "constellation text," + "telephone text," + "homePostCode text,homeAddress text,webAddress text,"
			+ "job text," + "jobAddress text,jobMainBusiness text," + "jobTelephone text,jobFax text,jobEmail text,jobPostCode text,jobWebAddress text,"
			+ "jobDepartment text,jobTitle text," + "inetrest text,pcwwProfileName text"
			+ ");";
	private static final String DATABASE_WWGROUP = "create table if not exists wwGroup (" + "_id integer primary key autoincrement," + "groupId long, groupName text, parentId long "
			+ ");";

	private static final String DATABASE_WW_TRIBE = "create table if not exists wwTribe (" + "_id integer primary key autoincrement,"
			+ "tribeid long not null unique, tribeName text, tribeBulletin text, tribeDesc text, tribeIcon text, recType integer, type integer, master text,bulletin_last_modified integer,member_last_modified integer,info_last_modified integer"
			+ ");";

	private static final String DATABASE_WW_TRIBE_USER = "create table if not exists wwTribeUser (" + "_id integer primary key autoincrement,"
			+ "tribe_id long, tribe_role integer, user_tribe_nick text, user_id text, headPath text, selfDesc text, onLineStatus integer, "
			+ "CONSTRAINT uq UNIQUE (tribe_id,user_id)" + ");";

	/**
	 * Created only in the "allaccounts" database; per-user databases never have this table.
	 */
	private static final String DATABASE_ALL_ACCOUNT = "create table if not exists accounts (" + "_id integer primary key autoincrement,"
			+ "user_id text not null unique,ww_account text not null,user_name text,uu_id text,last_ip text,"
			+ "avatar text,signature text,token text,web_token text,"
			+ "gender integer,phone text," + "province text,city text," + "identity integer," + "shop_name text,shop_url text,"
			+ "buyer_rank integer,buyer_rank_pic text," + "seller_rank integer,seller_rank_pic text," + "adv_last_time long default 0,"
			+ " verify_flag integer," + "last_update_time long default 0,"
			+ "receive_msg_pconline_flag integer" + ");";

	public static final String DATABASE_PLUGIN = "create table if not exists plugin (" + "_id integer primary key autoincrement,"
			+ "pluginid long not null unique," + "priority integer default 0,modifytime long default 0,isnew integer default 1," + "logobig text,logosmall text," + "title text,content text,"
			+ "isinstalled integer default 0," + "pending integer default 0," + "plugintype integer default 0," + "canuninstall integer default 1," + "positionflag integer default 6,"
			+ "maintabpos integer default 0," + "taoworldpos integer default 0," + "clicktype integer default 0,clickparam text," + "abandoned integer default 0"
			+ ");";

	private static final String DATABASE_PLUGIN_NOTIFY = "create table if not exists pluginNotify (" + "_id integer primary key autoincrement,"
			+ "pluginid long not null," + "msgid text not null unique," + "title text," + "content text," + "logourl text," + "recvtime long default 0,"
			+ "expiretime long default 0," + "notifytype int default 0," + "readed int default 0," + "msgtype int default 0," + "clickparam text,clicktype int default 0,"
			+ "detailContent text,detailurl text" + ");";

	private static final String DATABASE_PHONECONTACTS = "create table if not exists phoneContacts (" + "_id integer primary key autoincrement," + "contactId text ,"
			+ "phoneContactsNumber text not null ," + "phoneContactsName text not null ," + "phoneContactsType integer " + ");";

	private static final String DATABASE_TIMESTAMP = "create table if not exists timesTamp (" + "_id integer primary key autoincrement,"
			+ "type text, " + "timesTamp  long default 0 " + ");";

	private static final String DATABASE_FAST_REPLY_PHRASE = "create table if not exists fastreplyphrase (" + "_id integer primary key autoincrement,"
			+ "phraseId text, " + "phraseContent text " + ");";

	/**
	 * Maps "table/dbName" to a collection code and "table/rowId/dbName" to an item code. In both,
	 * the last segment is the database name that initDataBase uses, and the '#' segment holds only
	 * digits.
	 */
	private static final UriMatcher sUriMatcher;

	static {
		// A URI that matches no pattern gives -1, which every switch below sends to its default
		// branch, throwing IllegalArgumentException.
		sUriMatcher = new UriMatcher(-1);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "message/*", 1);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "message/#/*", 2);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "conversation/*", 3);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "conversation/#/*", 4);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "user/*", 5);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "user/#/*", 6);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "wwGroup/*", 7);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "wwGroup/#/*", 8);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "wwTribe/*", 9);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "wwTribe/#/*", 10);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "wwTribeUser/*", 11);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "wwTribeUser/#/*", 12);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "plugin/*", 13);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "plugin/#/*", 14);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "pluginNotify/*", 15);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "pluginNotify/#/*", 16);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "accounts/*", 17);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "accounts/#/*", 18);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "phoneContacts/*", 19);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "timesTamp/*", 20);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "fastreplyphrase/*", 21);
		sUriMatcher.addURI("com.alibaba.wireless.wangwang.db.WXProvider", "fastreplyphrase/#/*", 22);
	}

	public static final int CODE_MESSAGE = 1;
	public static final int CODE_MESSAGE_ID = 2;
	public static final int CODE_CONVERSATIOIN = 3;
	public static final int CODE_CONVERSATION_ID = 4;
	public static final int CODE_CONTACT = 5;
	public static final int CODE_CONTACT_ID = 6;
	public static final int CODE_GROUP = 7;
	public static final int CODE_GROUP_ID = 8;
	public static final int CODE_TRIBE = 9;
	public static final int CODE_TRIBE_ID = 10;
	public static final int CODE_TRIBE_USER = 11;
	public static final int CODE_TRIBE_USER_ID = 12;
	public static final int CODE_PLUGIN = 13;
	public static final int CODE_PLUGIN_ID = 14;
	public static final int CODE_PLUGIN_NOTIFY = 15;
	public static final int CODE_PLUGIN_NOTIFY_ID = 16;
	public static final int CODE_ACCOUNTS = 17;
	public static final int CODE_ACCOUNTS_ID = 18;
	public static final int CODE_PHONE_CONTACTS = 19;
	public static final int CODE_TIME_TAMP = 20;
	public static final int CODE_PHRASE = 21;
	public static final int CODE_PHRASE_ID = 22;

	/**
	 * Besides the message indexes, this also indexes wwTribeUser, so it must run after all tables
	 * exist, as onCreate does.
	 */
	private static final String[] INDEX_MESSAGE = { "create index if not exists index_cvsId on message(conversationId)",
			"create index if not exists index_cloud_single on message(messageId,sendId,conversationId)" , "create index if not exists index_tribeuser_tribeid on wwTribeUser(tribe_id)"};


	/**
	 * Keyed by database file name, the last URI path segment; entries are added and never removed,
	 * so each name keeps one helper for the provider's lifetime.
	 */
	private Map<String, SQLiteOpenHelper> mOpenHelpers = new HashMap<String, SQLiteOpenHelper>();
	private AtomicInteger count = new AtomicInteger();
	
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = null;

		if (uri != null) {
			SQLiteOpenHelper mDBHelper = initDataBase(uri);

			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

			// Item codes add an "_id=" condition built from path segment 1. SQLiteQueryBuilder
			// ANDs that condition with the caller's selection, so for example message/7/u1 with
			// selection "hasRead=0" reads only row 7, and only if it is unread.
			switch (sUriMatcher.match(uri)) {
			case CODE_MESSAGE:
				qb.setTables("message");
				break;
			case CODE_CONVERSATIOIN:
				qb.setTables("conversation");
				break;
			case CODE_MESSAGE_ID:
				qb.setTables("message");
				qb.appendWhere("_id=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
			case CODE_CONVERSATION_ID:
				qb.setTables("conversation");
				qb.appendWhere("_id=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
			case CODE_CONTACT:
				qb.setTables("user");
				break;
			case CODE_CONTACT_ID:
				qb.setTables("user");
				qb.appendWhere("_id=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;

			case CODE_GROUP:
				qb.setTables("wwGroup");
				break;
			case CODE_GROUP_ID:
				qb.setTables("wwGroup");
				qb.appendWhere("_id=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
			case CODE_TRIBE:
				qb.setTables("wwTribe");
				break;
			case CODE_TRIBE_ID:
				qb.setTables("wwTribe");
				qb.appendWhere("_id=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
			case CODE_TRIBE_USER:
				// Inner join of tribe members with the user table on user_id = userId, so a member
				// without a matching user row is left out of the result.
				qb.setTables("wwTribeUser,user");
				qb.appendWhere("user_id = userId");
				break;
			case CODE_TRIBE_USER_ID:
				qb.setTables("wwTribeUser");
				qb.appendWhere("_id=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
			case CODE_PLUGIN:
				qb.setTables("plugin");
				break;
			case CODE_PLUGIN_ID:
				qb.setTables("plugin");
				qb.appendWhere("_id=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
			case CODE_PLUGIN_NOTIFY:
				qb.setTables("pluginNotify");
				break;
			case CODE_PLUGIN_NOTIFY_ID:
				qb.setTables("pluginNotify");
				qb.appendWhere("_id=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
			case CODE_ACCOUNTS:
				qb.setTables("accounts");
				break;
			case CODE_ACCOUNTS_ID:
				qb.setTables("accounts");
				qb.appendWhere("_id=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
			case CODE_PHONE_CONTACTS:
				qb.setTables("phoneContacts");
				break;
			case CODE_TIME_TAMP:
				qb.setTables("timesTamp");
				break;
			case CODE_PHRASE:
				qb.setTables("fastreplyphrase");
				break;
			case CODE_PHRASE_ID:
				qb.setTables("fastreplyphrase");
				qb.appendWhere("_id=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}

			// The first call for a new database name creates the file and runs onCreate, or
			// onUpgrade if its version is older than DB_VERSION.
			SQLiteDatabase db = mDBHelper.getReadableDatabase();
			if (db != null) {
				c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
				// Registering the request URI lets notifyChange calls on that URI, made by
				// insert/update/delete, reach observers of this cursor.
				c.setNotificationUri(getContext().getContentResolver(), uri);
			}
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (sUriMatcher.match(uri)) {
		case CODE_MESSAGE:
			type = "vnd.android.cursor.dir/message";
			break;
		case CODE_CONVERSATIOIN:
			type = "vnd.android.cursor.dir/conversation";
			break;
		case CODE_MESSAGE_ID:
			type = "vnd.android.cursor.item/message";
			break;
		case CODE_CONVERSATION_ID:
			type = "vnd.android.cursor.item/conversation";
			break;
		case CODE_CONTACT:
			type = "vnd.android.cursor.dir/user";
			break;
		case CODE_CONTACT_ID:
			type = "vnd.android.cursor.item/user";
			break;
		case CODE_GROUP:
			type = "vnd.android.cursor.dir/wwGroup";
			break;
		case CODE_GROUP_ID:
			type = "vnd.android.cursor.item/wwGroup";
			break;
		case CODE_TRIBE:
			type = "vnd.android.cursor.dir/wwTribe";
			break;
		case CODE_TRIBE_ID:
			type = "vnd.android.cursor.item/wwTribe";
			break;
		case CODE_TRIBE_USER:
			type = "vnd.android.cursor.dir/wwTribeUser";
			break;
		case CODE_TRIBE_USER_ID:
			type = "vnd.android.cursor.item/wwTribeUser";
			break;
		case CODE_PLUGIN:
			type = "vnd.android.cursor.dir/plugin";
			break;
		case CODE_PLUGIN_ID:
			type = "vnd.android.cursor.item/plugin";
			break;
		case CODE_PLUGIN_NOTIFY:
			type = "vnd.android.cursor.dir/pluginNotify";
			break;
		case CODE_PLUGIN_NOTIFY_ID:
			type = "vnd.android.cursor.item/pluginNotify";
			break;
		case CODE_ACCOUNTS:
			type = "vnd.android.cursor.dir/accounts";
			break;
		case CODE_ACCOUNTS_ID:
			type = "vnd.android.cursor.item/accounts";
			break;
		case CODE_PHONE_CONTACTS:
			type = "vnd.android.cursor.item/phoneContacts";
			break;
		case CODE_TIME_TAMP:
			type = "vnd.android.cursor.item/timesTamp";
			break;
		case CODE_PHRASE:
			type = "vnd.android.cursor.dir/fastreplyphrase";
			break;
		case CODE_PHRASE_ID:
			type = "vnd.android.cursor.item/fastreplyphrase";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (values == null) {
			throw new IllegalArgumentException("invalid contentvalues");
		}
		Uri newUri = null;

		SQLiteOpenHelper mDBHelper = initDataBase(uri);

		String tableName = null;
		Uri contentUri = null;
		switch (sUriMatcher.match(uri)) {
		case CODE_MESSAGE:
			tableName = "message";
			contentUri = WXMessagesConstract.Messages.CONTENT_URI;
			break;
		case CODE_CONVERSATIOIN:
			tableName = "conversation";
			contentUri = WXConversationsConstract.Conversations.CONTENT_URI;
			break;
		case CODE_CONTACT:
			tableName = "user";
			contentUri = WXContactsConstract.WXContacts.CONTENT_URI;
			break;
		case CODE_GROUP:
			tableName = "wwGroup";
			contentUri = WXContactsConstract.Groups.CONTENT_URI;
			break;
		case CODE_TRIBE:
			tableName = "wwTribe";
			contentUri = WXTribesConstract.Tribes.CONTENT_URI;
			break;
		case CODE_TRIBE_USER:
			tableName = "wwTribeUser";
			contentUri = WXTribesConstract.TribeUsers.CONTENT_URI;
			break;
		case CODE_PLUGIN:
			tableName = "plugin";
			contentUri = WXPluginsConstract.Plugins.CONTENT_URI;
			break;
		case CODE_PLUGIN_NOTIFY:
			tableName = "pluginNotify";
			contentUri = WXPluginsConstract.PluginNotifys.CONTENT_URI;
			break;
		case CODE_ACCOUNTS:
			tableName = "accounts";
			contentUri = WXAccountsConstrat.Accounts.CONTENT_URI;
			break;

		case CODE_PHONE_CONTACTS:
			tableName = "phoneContacts";
			contentUri = WXContactsConstract.PhoneContacts.CONTENT_URI;
			break;
		case CODE_TIME_TAMP:
			tableName = "timesTamp";
			contentUri = WXContactsConstract.TimeStamp.CONTENT_URI;
			break;
		case CODE_PHRASE:
			tableName = "fastreplyphrase";
			contentUri = WXFastReplyPhraseConstruct.FastReplyPhrase.CONTENT_URI;
			break;
		case CODE_PHRASE_ID:
			tableName = "fastreplyphrase";
			contentUri = WXFastReplyPhraseConstruct.FastReplyPhrase.CONTENT_URI;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		if (db == null) {
			return null;
		}

		long rowID = 0;

		boolean replace = false;
		// "_sqlReplace" is a control key, not a column. It is removed from the caller's
		// ContentValues before the SQL runs, so that ContentValues no longer holds it afterwards.
		if (values.containsKey("_sqlReplace")) {
			replace = values.getAsBoolean("_sqlReplace");
			values.remove("_sqlReplace");
		}

		// replace runs INSERT OR REPLACE: a row clashing on a UNIQUE column is deleted and a new
		// row is written. Plain insert returns -1 on such a clash.
		if (replace) {
			rowID = db.replace(tableName, null, values);
		} else {
			rowID = db.insert(tableName, null, values);
		}

		// SQLiteDatabase returns -1 on failure, so a failed insert returns null and sends no
		// notification. Success with row id 42 notifies CONTENT_URI/42, a URI built from the
		// contract and not from the request URI.
		if (rowID > 0) {
			newUri = ContentUris.withAppendedId(contentUri, rowID);
			getContext().getContentResolver().notifyChange(newUri, null);
		}

		return newUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteOpenHelper mDBHelper = initDataBase(uri);

		int count = 0;

		String tableName = null;
		boolean needUId = false;
		switch (sUriMatcher.match(uri)) {
		case CODE_MESSAGE:
			tableName = "message";
			break;
		case CODE_CONVERSATIOIN:
			tableName = "conversation";
			break;
		case CODE_MESSAGE_ID:
			tableName = "message";
			needUId = true;
			break;
		case CODE_CONVERSATION_ID:
			tableName = "conversation";
			needUId = true;
			break;
		case CODE_CONTACT:
			tableName = "user";
			break;
		case CODE_CONTACT_ID:
			tableName = "user";
			needUId = true;
			break;

		case CODE_GROUP:
			tableName = "wwGroup";
			break;
		case CODE_GROUP_ID:
			tableName = "wwGroup";
			needUId = true;
			break;
		case CODE_TRIBE:
			tableName = "wwTribe";
			break;
		case CODE_TRIBE_ID:
			tableName = "wwTribe";
			needUId = true;
			break;
		case CODE_TRIBE_USER:
			tableName = "wwTribeUser";
			break;
		case CODE_TRIBE_USER_ID:
			tableName = "wwTribeUser";
			needUId = true;
			break;
		case CODE_PLUGIN:
			tableName = "plugin";
			break;
		case CODE_PLUGIN_ID:
			tableName = "plugin";
			needUId = true;
			break;
		case CODE_PLUGIN_NOTIFY:
			tableName = "pluginNotify";
			break;
		case CODE_PLUGIN_NOTIFY_ID:
			tableName = "pluginNotify";
			needUId = true;
			break;
		case CODE_ACCOUNTS:
			tableName = "accounts";
			break;
		case CODE_ACCOUNTS_ID:
			tableName = "accounts";
			needUId = true;
			break;

		case CODE_PHONE_CONTACTS:
			tableName = "phoneContacts";
			break;
		case CODE_TIME_TAMP:
			tableName = "timesTamp";
			break;
		case CODE_PHRASE:
			tableName = "fastreplyphrase";
			break;
		case CODE_PHRASE_ID:
			tableName = "fastreplyphrase";
			needUId = true;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		if (db == null) {
			return 0;
		}

		if (needUId) {
			String recordID = uri.getPathSegments().get(1);
			// The parentheses keep an OR in the caller's selection inside the id condition. For
			// example id 7 with "a=1 OR b=2" becomes "_id=7 AND (a=1 OR b=2)" rather than also
			// matching every row where b=2.
			selection = "_id=" + recordID + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
		}

		count = db.delete(tableName, selection, selectionArgs);
		// Notifies on the request URI even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteOpenHelper mDBHelper = initDataBase(uri);
		int count = 0;

		String tableName = null;
		boolean needUId = false;
		switch (sUriMatcher.match(uri)) {
		case CODE_MESSAGE:
			tableName = "message";
			break;
		case CODE_CONVERSATIOIN:
			tableName = "conversation";
			break;
		case CODE_MESSAGE_ID:
			tableName = "message";
			needUId = true;
			break;
		case CODE_CONVERSATION_ID:
			tableName = "conversation";
			needUId = true;
			break;
		case CODE_CONTACT:
			tableName = "user";
			break;
		case CODE_CONTACT_ID:
			tableName = "user";
			needUId = true;
			break;

		case CODE_GROUP:
			tableName = "wwGroup";
			break;
		case CODE_GROUP_ID:
			tableName = "wwGroup";
			needUId = true;
			break;
		case CODE_TRIBE:
			tableName = "wwTribe";
			break;
		case CODE_TRIBE_ID:
			tableName = "wwTribe";
			needUId = true;
			break;
		case CODE_TRIBE_USER:
			tableName = "wwTribeUser";
			break;
		case CODE_TRIBE_USER_ID:
			tableName = "wwTribeUser";
			needUId = true;
			break;
		case CODE_PLUGIN:
			tableName = "plugin";
			break;
		case CODE_PLUGIN_ID:
			tableName = "plugin";
			needUId = true;
			break;
		case CODE_PLUGIN_NOTIFY:
			tableName = "pluginNotify";
			break;
		case CODE_PLUGIN_NOTIFY_ID:
			tableName = "pluginNotify";
			needUId = true;
			break;
		case CODE_ACCOUNTS:
			tableName = "accounts";
			break;
		case CODE_ACCOUNTS_ID:
			tableName = "accounts";
			needUId = true;
			break;
		case CODE_PHONE_CONTACTS:
			tableName = "phoneContacts";
			break;

		case CODE_TIME_TAMP:
			tableName = "timesTamp";
			break;
		case CODE_PHRASE:
			tableName = "fastreplyphrase";
			break;
		case CODE_PHRASE_ID:
			tableName = "fastreplyphrase";
			needUId = true;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		if (db == null) {
			return 0;
		}

		if (needUId) {
			String recordID = uri.getPathSegments().get(1);
			selection = "_id=" + recordID + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
		}

		// Returns the number of rows changed, 0 when nothing matched, and still notifies the
		// request URI.
		count = db.update(tableName, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * Opens one SQLite file named after the URI's database segment. The file name picks which
	 * schema gets created and upgraded.
	 */
	private static final class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * False only for the file named exactly "allaccounts"; every other name is treated as a
		 * per-user database.
		 */
		private boolean mIsUserDb = true;

		private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			if (TextUtils.equals(name, "allaccounts")) {
				mIsUserDb = false;
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			com.alibaba.wireless.core.util.Log.d(TAG, "oncreate");
			// Every statement uses "if not exists", which lets onUpgrade call this again to add
			// only the tables an older file lacks. createIndex comes last because one index is on
			// wwTribeUser.
			if (mIsUserDb) {
				db.execSQL(DATABASE_USER);
				db.execSQL(DATABASE_CONVERSATION);
				db.execSQL(DATABASE_MESSAGE);
				db.execSQL(DATABASE_PLUGIN);
				db.execSQL(DATABASE_PLUGIN_NOTIFY);
				db.execSQL(DATABASE_WWGROUP);
				db.execSQL(DATABASE_WW_TRIBE);
				db.execSQL(DATABASE_WW_TRIBE_USER);
				db.execSQL(DATABASE_PHONECONTACTS);
				db.execSQL(DATABASE_TIMESTAMP);
				db.execSQL(DATABASE_FAST_REPLY_PHRASE);

				// add index
				createIndex(db);
			} else {
				db.execSQL(DATABASE_ALL_ACCOUNT);
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			com.alibaba.wireless.core.util.Log.d(TAG, "onUpgrade");
			if (db == null) {
				return;
			}

			List<String> lstColumns = null;
			if (mIsUserDb) {
				lstColumns = compareResult(db, "message", DATABASE_MESSAGE);
				alterTable(db, "message", lstColumns);
				lstColumns = compareResult(db, "user", DATABASE_USER);
				alterTable(db, "user", lstColumns);
				lstColumns = compareResult(db, "conversation", DATABASE_CONVERSATION);
				alterTable(db, "conversation", lstColumns);
				lstColumns = compareResult(db, "plugin", DATABASE_PLUGIN);
				alterTable(db, "plugin", lstColumns);
				lstColumns = compareResult(db, "pluginNotify", DATABASE_PLUGIN_NOTIFY);
				alterTable(db, "pluginNotify", lstColumns);
				lstColumns = compareResult(db, "wwGroup", DATABASE_WWGROUP);
				alterTable(db, "wwGroup", lstColumns);
				lstColumns = compareResult(db, "wwTribe", DATABASE_WW_TRIBE);
				alterTable(db, "wwTribe", lstColumns);
				lstColumns = compareResult(db, "wwTribeUser", DATABASE_WW_TRIBE_USER);
				alterTable(db, "wwTribeUser", lstColumns);
				lstColumns = compareResult(db, "phoneContacts", DATABASE_PHONECONTACTS);
				alterTable(db, "phoneContacts", lstColumns);
				lstColumns = compareResult(db, "timesTamp", DATABASE_TIMESTAMP);
				alterTable(db, "timesTamp", lstColumns);
				lstColumns = compareResult(db, "fastreplyphrase", DATABASE_FAST_REPLY_PHRASE);
				alterTable(db, "fastreplyphrase", lstColumns);
			} else {
				lstColumns = compareResult(db, "accounts", DATABASE_ALL_ACCOUNT);
				alterTable(db, "accounts", lstColumns);
			}

			onCreate(db);

		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			com.alibaba.wireless.core.util.Log.d(TAG, "onDowngrade");
			onUpgrade(db, oldVersion, newVersion);
		}

		/**
		 * Each entry is a full column definition as it appears in the CREATE string. For example
		 * "deleted integer default 0" becomes "ALTER TABLE message ADD deleted integer default 0".
		 * SQLite's ADD COLUMN rejects UNIQUE or PRIMARY KEY columns and NOT NULL without a
		 * default, so columns added later must avoid those.
		 */
		private void alterTable(SQLiteDatabase db, String TableName, List<String> list) {
			if (db == null || TextUtils.isEmpty(TableName) || list == null || list.size() <= 0) {
				return;
			}

			for (String needAdd : list) {
				db.execSQL("ALTER TABLE " + TableName + " ADD " + needAdd);
			}
		}

		/**
		 * Returns the column definitions of createDesc whose names are absent from the live table.
		 * It returns null when the arguments are empty, the database is not open, or the table
		 * cannot be read.
		 */
		private List<String> compareResult(SQLiteDatabase sqliteDatabase, String tableName, String createDesc) {
			List<String> list = null;
			if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(createDesc)) {
				return list;
			}

			if (sqliteDatabase == null || sqliteDatabase.isOpen() == false) {
				return list;
			}

			// Autoincrement ids start at 1, so this selects no rows; it is run only to read the
			// table's current column names.
			String desc = "select * from " + tableName + " where _id=0";
			boolean needReCreate = false;
			Cursor cursor = null;
			try {
				cursor = sqliteDatabase.rawQuery(desc, null);
			} catch (SQLiteException e) {
				if (needReCreate) {
					cursor.close();
					cursor = null;
				}
			}
			// the table could not be read, e.g. it does not exist yet
			if (cursor == null) {
				return list;
			}

			String[] oldCols = cursor.getColumnNames();
			String regex = ",";
			// Split on commas, then the first and last pieces are trimmed. For message, the first
			// piece "create table if not exists message (_id integer primary key autoincrement"
			// becomes "_id integer primary key autoincrement". For conversation, the last piece
			// "Type integer default 0);" becomes "Type integer default 0".
			String[] newCols = createDesc.split(regex);

			String temp = newCols[0];
			if (!TextUtils.isEmpty(temp)) {
				int index = temp.indexOf("(");
				if (index != -1 && index + 1 < temp.length()) {
					temp = temp.substring(index + 1);
					newCols[0] = temp;
				}
			}

			temp = newCols[newCols.length - 1];
			if (!TextUtils.isEmpty(temp)) {
				int index = temp.indexOf(")");
				if (index != -1) {
					temp = temp.substring(0, index);
					newCols[newCols.length - 1] = temp;
				}
			}

			list = new ArrayList<String>();
			for (String col : newCols) {
				String tmp = col.trim();
				// Stops at the first constraint clause, so the pieces after it, such as "sendId"
				// and "conversationId));" from the UNIQUE list, are never read as columns.
				if (col.contains("CONSTRAINT ")) {
					break;
				}

				// The column name is the text before the first space, for example "hasRead
				// integer" gives "hasRead".
				int s = tmp.indexOf(' ');
				if (s != -1) {
					tmp = tmp.substring(0, s);
				}

				boolean has = false;
				for (String oldCol : oldCols) {
					oldCol = oldCol.trim();

					// The comparison is case-sensitive, so a name whose case differs from the
					// existing column would be listed as missing and passed to ALTER TABLE.
					if (tmp.equals(oldCol)) {
						has = true;
						break;
					}
				}

				if (!has) {
					// Adds the untrimmed piece, which alterTable then uses as the column
					// definition.
					list.add(col);
				}
			}
			cursor.close();
			return list;
		}

		/**
		 * Runs the index statements in array order, skipping empty entries; "if not exists" allows
		 * the repeat run from onUpgrade.
		 */
		private void createIndex(SQLiteDatabase database) {
			for (String sql : INDEX_MESSAGE) {
				if (!TextUtils.isEmpty(sql)) {
					database.execSQL(sql);

				}
			}
		}

	}

	/**
	 * Returns the cached helper for the URI's last path segment, creating it on first use. The
	 * database file itself is opened later, by getReadableDatabase or getWritableDatabase.
	 */
	public SQLiteOpenHelper initDataBase(Uri uri) {
		Log.d(TAG, uri.toString());
		String userId = "";
		List<String> pathes = uri.getPathSegments();
		// A URI with no path segments has no database name to use, so it throws
		// IllegalArgumentException.
		if (pathes.size() <= 0) {
			throw new IllegalArgumentException("userid invalid");
		}

		// For example ".../message/12/u123" uses database "u123", and ".../accounts/allaccounts"
		// uses the accounts-only file.
		userId = pathes.get(pathes.size() - 1);
		Log.d(TAG, "initDataBase" + userId);

		SQLiteOpenHelper mDBHelper;
		// Provider methods can run on several binder threads; the lock makes two concurrent first
		// calls for one name share a single helper instead of each creating one.
		synchronized (mOpenHelpers) {
			mDBHelper = mOpenHelpers.get(userId);
			if (mDBHelper == null) {
				mDBHelper = new DatabaseHelper(getContext(), userId, null, DB_VERSION);

				mOpenHelpers.put(userId, mDBHelper);
			}
		}

		return mDBHelper;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {

		if (values == null) {
			throw new IllegalArgumentException("invalid values");
		}

		if (values.length == 0) {
			return -1;
		}

		boolean replace = false;
		// check replace and remove sql replace flag
		for (ContentValues cv : values) {
			// The last value carrying the key decides for the whole batch. For
			// [{_sqlReplace:true}, {_sqlReplace:false}] every row uses plain insert. The key is
			// removed from each value before the URI is even matched.
			if (cv.containsKey("_sqlReplace")) {
				replace = cv.getAsBoolean("_sqlReplace");
				cv.remove("_sqlReplace");
			}
		}

		SQLiteOpenHelper mDBHelper = initDataBase(uri);

		String tableName = null;
		Uri contentUri = null;
		switch (sUriMatcher.match(uri)) {
		case CODE_MESSAGE:
			tableName = "message";
			contentUri = WXMessagesConstract.Messages.CONTENT_URI;
			break;
		case CODE_CONVERSATIOIN:
			tableName = "conversation";
			contentUri = WXConversationsConstract.Conversations.CONTENT_URI;
			break;
		case CODE_CONTACT:
			tableName = "user";
			contentUri = WXContactsConstract.WXContacts.CONTENT_URI;
			break;
		case CODE_GROUP:
			tableName = "wwGroup";
			contentUri = WXContactsConstract.Groups.CONTENT_URI;
			break;
		case CODE_TRIBE:
			tableName = "wwTribe";
			contentUri = WXTribesConstract.Tribes.CONTENT_URI;
			break;
		case CODE_TRIBE_USER:
			tableName = "wwTribeUser";
			contentUri = WXTribesConstract.TribeUsers.CONTENT_URI;
			break;
		case CODE_PLUGIN:
			tableName = "plugin";
			contentUri = WXPluginsConstract.Plugins.CONTENT_URI;
			break;
		case CODE_PLUGIN_NOTIFY:
			tableName = "pluginNotify";
			contentUri = WXPluginsConstract.PluginNotifys.CONTENT_URI;
			break;

		case CODE_PHONE_CONTACTS:
			tableName = "phoneContacts";
			contentUri = WXContactsConstract.PhoneContacts.CONTENT_URI;
			break;
		case CODE_TIME_TAMP:
			tableName = "timesTamp";
			contentUri = WXContactsConstract.TimeStamp.CONTENT_URI;
			break;
		case CODE_PHRASE:
			tableName = "fastreplyphrase";
			contentUri = WXFastReplyPhraseConstruct.FastReplyPhrase.CONTENT_URI;
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		int count = 0;
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		if (db == null) {
			return count;
		}
		List<Uri> newUris = new ArrayList<Uri>();
		try {
			db.beginTransaction();
			for (ContentValues cv : values) {
				long rowID = 0;
				if (replace) {
					rowID = db.replace(tableName, null, cv);
				} else {
					rowID = db.insert(tableName, null, cv);
				}
				// A row whose insert returns -1 is skipped without aborting the batch, so count
				// can be lower than values.length.
				if (rowID > 0) {
					newUris.add(ContentUris.withAppendedId(contentUri, rowID));
					count++;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "bulkInsert failer");
			count = 0;
			newUris.clear();
		} finally {
			db.endTransaction();
		}
		ContentResolver contentResolver = getContext().getContentResolver();
		// Notifications are sent only after the transaction has ended, one per inserted row, each
		// on CONTENT_URI plus row id.
		for (Uri newUri : newUris) {
			contentResolver.notifyChange(newUri, null);
		}
		return count;
	}

	@Override
	@SuppressLint("Override")
	public void shutdown() {
		for (Map.Entry<String, SQLiteOpenHelper> entry : this.mOpenHelpers.entrySet()) {
			SQLiteOpenHelper helper = entry.getValue();
			if (helper != null) {
				helper.close();
			}
		}
	}
}
