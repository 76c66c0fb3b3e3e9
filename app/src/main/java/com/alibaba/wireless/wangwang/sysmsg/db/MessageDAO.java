/*
 * Stores, reads, deletes and updates system messages in the ali_mobile_sysmsg_msg table, turning
 * each SystemMessage into a row and back. Single-row inserts, keyed lookups, deletes and updates
 * go through the ContentResolver at CONTENT_URI. Counting, paging and batch saving instead acquire
 * a ContentProviderClient, cast its local provider to DBProvider and use its SQLiteDatabase
 * directly. The shared instance() creates the table on first use. Rows are read back by column
 * position, so the create statement's column order and mapRowToMessage have to agree.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageDAO {

	private ContentResolver resolver;

	/**
	 * Every resolver call in this class targets this URI: the provider prefix followed by the
	 * table name.
	 */
	public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER
			+ "/ali_mobile_sysmsg_msg");

	private static MessageDAO mInstance;

	public MessageDAO(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * Builds the DAO and runs the create-if-not-exists statement only on the first call. Later
	 * calls return the same object without checking the table again. The statement fixes the
	 * column positions, from 0 for _id to 11 for extra, that mapRowToMessage depends on.
	 */
	public static MessageDAO instance() {
		if (mInstance == null) {
			ContentResolver resolver = AppUtil.getApplication()
					.getContentResolver();
			mInstance = new MessageDAO(resolver);
			DBUtil.checkTableCreated(resolver, "ali_mobile_sysmsg_msg",
					"create table if not exists ali_mobile_sysmsg_msg (_id integer primary key autoincrement, channelId text, messageId long not null, title text not null, content text not null, detailUrl text, expired long, status text not null, notifyIconUrl text, timeModified long, clientShowTime long, extra text);");
		}
		return mInstance;
	}

	/**
	 * Returns 0 when no provider client can be acquired. Otherwise it runs count(*) directly on
	 * the database and releases the client.
	 */
	public int countAll() {
		int count = 0;
		ContentProviderClient client = resolver
				.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
		if (client != null) {
			DBProvider dbHelper = (DBProvider) client.getLocalContentProvider();
			SQLiteDatabase db = dbHelper.getmDbHelper().getWritableDatabase();
			String sql = "select count(*) from ali_mobile_sysmsg_msg";
			Cursor c = db.rawQuery(sql, null);
			// A count(*) query always yields exactly one row, so moving to the first row always
			// has data to read.
			c.moveToFirst();
			count = c.getInt(0);
			c.close();
			client.release();
		}

		return count;
	}

	/**
	 * Wraps the inserts in one database transaction, but each item is still inserted through
	 * resolver.insert by save(SystemMessage). A null list commits an empty transaction. If an
	 * exception occurs, it is logged and the transaction is ended without being marked successful.
	 */
	public void save(List<SystemMessage> messages) {

		ContentProviderClient client = resolver
				.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
		if (client != null) {
			DBProvider dbHelper = (DBProvider) client.getLocalContentProvider();
			SQLiteDatabase db = dbHelper.getmDbHelper().getWritableDatabase();
			try {
				db.beginTransaction();
				if (messages != null) {
					for (SystemMessage item : messages) {
						save(item);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("MessageDao.save(list)", "sql error", e);
			} finally {
				if (db != null) {
					db.endTransaction();
				}
				client.release();
			}

		}
	}

	/**
	 * Returns false when the resolver returns no Uri for the new row.
	 */
	public boolean save(SystemMessage message) {
		Uri uri = resolver.insert(CONTENT_URI, getMessageValues(message));
		return uri != null;
	}

	/**
	 * Returns the first matching row the provider hands back, or null when none matches.
	 */
	public SystemMessage findMessageById(long msgId) {
		String[] selectionArgs = { String.valueOf(msgId) };
		List<SystemMessage> queryList = queryList(null, "messageId = ?",
				selectionArgs, null);
		if (queryList != null && queryList.size() > 0) {
			return queryList.get(0);
		}
		return null;
	}

	/**
	 * Returns null rather than an empty list when the channel has no rows.
	 */
	public List<SystemMessage> findMessagesByChannelId(String channelId) {
		String[] selectionArgs = { channelId };
		List<SystemMessage> queryList = queryList(null, "channelId = ?",
				selectionArgs, null);

		return queryList;
	}

	/**
	 * Yields null for a null or empty cursor. moveToFirst leaves the cursor on row one, which is
	 * where loadMessagesFromCursor begins reading.
	 */
	private List<SystemMessage> queryList(String[] col, String selection,
			String[] selectionArgs, String orderBy) {
		Cursor cursor = resolver.query(CONTENT_URI, col, selection,
				selectionArgs, orderBy);
		List<SystemMessage> messages = null;
		if (cursor != null && cursor.moveToFirst()) {
			messages = loadMessagesFromCursor(cursor);
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messages;
	}

	/*
	 * 根据channId 查询到信息一页，每页10条记录
	 */
	public List<SystemMessage> findMessageWithChannelIdByPage(String channId,
			int pageNum) {
		List<SystemMessage> messages = null;
		ContentProviderClient client = resolver
				.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
		if (client == null) {
			return messages;

		} else {
			DBProvider replyRecordProvider = (DBProvider) client
					.getLocalContentProvider();
			SQLiteDatabase db = replyRecordProvider.getmDbHelper()
					.getWritableDatabase();

			try {
				db.beginTransaction();
				// Rows are sorted newest first by timeModified, and ten are returned per page.
				String sql = "select * from ali_mobile_sysmsg_msg where channelId=? order by timeModified desc Limit ? Offset ?";

				String limit = String.valueOf(10);
				// With pageNum 1 the offset is 0, giving rows 1 to 10. With pageNum 3 the offset
				// is (3 - 1) * 10 = 20, giving rows 21 to 30.
				String offerset = String.valueOf((pageNum - 1) * 10);
				Cursor c = db.rawQuery(sql, new String[] { channId, limit,
						offerset });
				try {
					if (c != null && c.moveToFirst()) {
						messages = loadMessagesFromCursor(c);
					}
				} finally {
					if (c != null) {
						c.close();
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("MessageDao.findMessageWithChannelIdByPage", "sql error",
						e);
			} finally {
				client.release();
				if (db != null) {
					db.endTransaction();
				}

			}
		}

		return messages;

	}

	/**
	 * Expects the cursor to already sit on its first row, and reads every row until the cursor is
	 * past the last one.
	 */
	private List<SystemMessage> loadMessagesFromCursor(Cursor cursor) {
		List<SystemMessage> messages = new ArrayList<SystemMessage>();

		while (!cursor.isAfterLast()) {
			final SystemMessage m = mapRowToMessage(cursor);
			if (m != null) {
				messages.add(m);
			}
			cursor.moveToNext();
		}
		return messages;
	}

	/**
	 * Reads columns by index in the order of the create statement. Index 0 (_id) is not copied,
	 * and status sits at index 7. The extra column is parsed from JSON back into a string map.
	 */
	private SystemMessage mapRowToMessage(Cursor cursor) {
		SystemMessage message = new SystemMessage();
		message.setChannelId(cursor.getString(1));
		message.setMessageId(cursor.getLong(2));
		message.setTitle(cursor.getString(3));
		message.setContent(cursor.getString(4));
		message.setDetailUrl(cursor.getString(5));
		message.setExpired(cursor.getLong(6));
		message.setNotifyIconUrl(cursor.getString(8));
		message.setTimeModified(cursor.getLong(9));
		message.setClientShowTime(cursor.getLong(10));
		message.setStatus(cursor.getString(7));

		String extraString = cursor.getString(11);
		Map<String, String> extra = JSON.parseObject(extraString,
				new TypeReference<Map<String, String>>() {
				});
		message.setExtra(extra);
		return message;
	}

	private ContentValues getMessageValues(SystemMessage message) {
		ContentValues values = new ContentValues();

		values.put("channelId",
				message.getChannelId());
		values.put("messageId",
				message.getMessageId());
		values.put("title", message.getTitle());
		values.put("content", message.getContent());
		values.put("detailUrl",
				message.getDetailUrl());
		values.put("expired", message.getExpired());
		values.put("status", message.getStatus());
		values.put("notifyIconUrl", message.getNotifyIconUrl());
		values.put("timeModified", message.getTimeModified());
		values.put("clientShowTime", message.getClientShowTime());
		// Serialized to JSON so that it fits the single text column; mapRowToMessage parses it
		// back.
		String extra = JSON.toJSONString(message.getExtra());
		values.put("extra", extra);
		return values;
	}

	/**
	 * Issues one resolver delete for each message, keyed by messageId, with no enclosing
	 * transaction.
	 */
	public void deleteMessage(List<SystemMessage> list) {
		for (SystemMessage item : list) {
			deleteMessageById(item.getMessageId());
		}
	}
	
	public void deleteMessageById(long messageId) {
		String[] selectionArgs = { String.valueOf(messageId) };
		resolver.delete(CONTENT_URI, "messageId = ?",
				selectionArgs);
	}

	public void deleteMessageByChannelId(String channelId) {
		String[] selectionArgs = { channelId };
		resolver.delete(CONTENT_URI, "channelId = ?",
				selectionArgs);
	}

	/**
	 * Sets status to "read" on every row of the given channel in a single update call.
	 */
	public void updateMessageToReadStatus(String channelId) {
		String[] selectionArgs = { channelId };
		ContentValues cv = new ContentValues();
		// define new value for the column.
		cv.put("status", "read");

		resolver.update(CONTENT_URI, cv, "channelId = ?", selectionArgs);

	}
	

}
