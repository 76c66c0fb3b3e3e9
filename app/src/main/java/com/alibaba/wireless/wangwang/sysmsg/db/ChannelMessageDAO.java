/*
 * Reads and writes one summary row per channel in the channel message table through the app's
 * ContentResolver, addressed by CONTENT_URI. Saving a message looks up the channel's stored row
 * first. It then either inserts the message with an unread count of 1 or overwrites that row with
 * the count raised by one. A list save wraps these per-message saves in a transaction opened on
 * the provider's own database. Reads map every column by its fixed position, relying on the column
 * order set in ChannelMessageTableDefinition.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelMessage;
import com.alibaba.wireless.wangwang.sysmsg.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelMessageDAO {

	private ContentResolver resolver;

	/**
	 * Built from DBProvider.DB_PROVIDER, a slash and the table name; every query, insert, update
	 * and delete here goes through it.
	 */
	public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER
			+ "/" + ChannelMessageTableDefinition.ChannelMessageDB.TABLE_NAME);

	public ChannelMessageDAO(ContentResolver resolver) {
		this.resolver = resolver;
	}

	private static ChannelMessageDAO mInstance;

	/**
	 * Lazily builds the shared DAO on the application's ContentResolver, and the table check with
	 * the creation SQL runs only on that first call. Instances made with the public constructor
	 * skip that check.
	 */
	public synchronized static ChannelMessageDAO instance() {
		if (mInstance == null) {
			ContentResolver resolver = AppUtil.getApplication()
					.getContentResolver();
			mInstance = new ChannelMessageDAO(resolver);
			DBUtil.checkTableCreated(
					resolver,
					ChannelMessageTableDefinition.ChannelMessageDB.TABLE_NAME,
					ChannelMessageTableDefinition.ChannelMessageDB.CREATE_TB_CHANNEL_MESSAGE);
		}
		return mInstance;
	}

	public void save(List<ChannelMessage> messages) {

		// The client is used only to reach the local DBProvider and its writable database, so that
		// a transaction can span the per-message saves; when no client is returned, nothing is
		// saved.
		ContentProviderClient client = resolver
				.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
		if (client != null) {
			DBProvider dbHelper = (DBProvider) client.getLocalContentProvider();
			SQLiteDatabase db = dbHelper.getmDbHelper().getWritableDatabase();
			try {
				db.beginTransaction();
				if (messages != null) {
					for (ChannelMessage item : messages) {
						save(item);
					}
				}
				// An exception from any save is logged and swallowed, which skips this line, so
				// endTransaction ends the transaction without it being marked successful. A null
				// list commits an empty transaction.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("ChannelMessageDAO.save(list)", "sql error", e);
			} finally {
				if (db != null) {
					db.endTransaction();
				}
				// Released in finally so the client is returned on success and on failure alike.
				client.release();
			}

		}
	}

	public void save(ChannelMessage message) {
		// This is a read followed by a write, and the new count depends on the row found here. For
		// example, a stored row with unreadCount 3 is replaced by this message with unreadCount 4,
		// while with no stored row the message is inserted with 1. The caller's message object has
		// its unread count changed in place.
		ChannelMessage mChannelMessage = this.findMessageByChannelId(message
				.getChannelId());
		if (null == mChannelMessage) {
			message.setUnreadCount(1);
			resolver.insert(CONTENT_URI, getMessageValues(message));
		} else {
			String[] selectionArgs = { message.getChannelId() };
			message.setUnreadCount(mChannelMessage.getUnreadCount() + 1);
			// The update writes every column from the new message, so the stored title, content
			// and other fields are replaced rather than merged.
			resolver.update(
					CONTENT_URI,
					getMessageValues(message),
					ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID
							+ " = ?", selectionArgs);

		}
	}

	public void clearUnreadCount(String channelId) {
		// Null, empty or whitespace-only ids such as "  " return at once without touching the
		// table.
		if (channelId == null || "".equals(channelId.trim())) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_UNREAD_COUNT,
				0);
		String[] selectionArgs = { channelId };
		resolver.update(ChannelMessageDAO.CONTENT_URI, values,
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID
						+ " = ?", selectionArgs);

	}

	/**
	 * Returns the first matching row, or null when none matches, because queryList yields null
	 * rather than an empty list when there are no rows.
	 */
	public ChannelMessage findMessageByChannelId(String channelId) {
		String[] selectionArgs = { channelId };
		List<ChannelMessage> queryList = queryList(
				null,
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID
						+ " = ?", selectionArgs, null);
		if (queryList != null && queryList.size() > 0) {
			return queryList.get(0);
		}
		return null;
	}

	/**
	 * Returns null, not an empty list, when the table has no rows; no orderBy is passed, so rows
	 * come in the provider's default order.
	 */
	public List<ChannelMessage> findAllChannelMessage() {
		List<ChannelMessage> queryList = queryList(null, null, null, null);

		return queryList;
	}

	private List<ChannelMessage> queryList(String[] col, String selection,
			String[] selectionArgs, String orderBy) {
		Cursor cursor = resolver.query(CONTENT_URI, col, selection,
				selectionArgs, orderBy);
		List<ChannelMessage> messages = null;
		// moveToFirst both checks that there is at least one row and places the cursor where
		// loadMessagesFromCursor expects to start; the cursor is closed on both branches.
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

	/**
	 * Expects the cursor to be on its first row already and walks it to the end, building one
	 * ChannelMessage per row.
	 */
	private List<ChannelMessage> loadMessagesFromCursor(Cursor cursor) {
		List<ChannelMessage> messages = new ArrayList<ChannelMessage>();

		while (!cursor.isAfterLast()) {
			final ChannelMessage m = mapRowToMessage(cursor);
			if (m != null) {
				messages.add(m);
			}
			cursor.moveToNext();
		}
		return messages;
	}

	/**
	 * The indexes follow the table's column order, from channelId at 1 through channelName at 10,
	 * matching the ChannelMessageCols I_ constants. They rely on queries returning all columns,
	 * and the queries here pass a null projection.
	 */
	private ChannelMessage mapRowToMessage(Cursor cursor) {
		ChannelMessage message = new ChannelMessage();
		message.setChannelId(cursor.getString(1));
		message.setMessageId(cursor.getLong(2));
		message.setTitle(cursor.getString(3));
		message.setContent(cursor.getString(4));
		message.setDetailUrl(cursor.getString(5));
		message.setUnreadCount(cursor.getInt(7));
		message.setNotifyIconUrl(cursor.getString(6));
		message.setTimeModified(cursor.getLong(9));
		message.setDisplayMode(cursor.getString(8));
		message.setChannelName(cursor.getString(10));
		return message;
	}

	/**
	 * _id is never put, so inserts take the autoincrement value and updates leave the existing one
	 * as it is.
	 */
	private ContentValues getMessageValues(ChannelMessage message) {
		ContentValues values = new ContentValues();

		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID,
				message.getChannelId());
		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_MESSAGE_ID,
				message.getMessageId());
		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_TITLE,
				message.getTitle());
		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CONTENT,
				message.getContent());
		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_DETAIL_URL,
				message.getDetailUrl());
		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_UNREAD_COUNT,
				message.getUnreadCount());
		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_NOTIFY_ICON_URL,
				message.getNotifyIconUrl());
		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_TIME_MODIFIED,
				message.getTimeModified());
		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_DISPLAY_MODE,
				message.getDisplayMode());
		values.put(
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_NAME,
				message.getChannelName());
		return values;
	}

	public void deleteMessageByChannelId(String channelId) {
		String[] selectionArgs = { channelId };
		// Removes every row whose channelId equals the argument.
		resolver.delete(
				ChannelMessageDAO.CONTENT_URI,
				ChannelMessageTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID
						+ " = ?", selectionArgs);
	}
	
	
	
	/**
	 * A null selection deletes every row in the table.
	 */
	public void clearAllMessages() {
		resolver.delete(ChannelMessageDAO.CONTENT_URI,
				null, null);
	}


}
