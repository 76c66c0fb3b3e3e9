/*
 * Persists scheduled SystemMessages in the alarm table through the app's ContentResolver, keyed by
 * message id. The shared instance makes sure the table exists on first use. Saving one message is
 * an upsert: it queries for the id, then inserts or updates. Saving a list wraps those saves in a
 * transaction on the provider's writable database. Reads turn each cursor row into a SystemMessage
 * by fixed column positions, and deleteMessageById removes a row once its alarm has fired.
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
import com.alibaba.wireless.wangwang.sysmsg.db.AlarmMessageTableDefinition.AlarmMessageDB;
import com.alibaba.wireless.wangwang.sysmsg.db.AlarmMessageTableDefinition.AlarmMessageDB.AlarmMessageCols;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlarmMessageDAO {
	
	public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/" + AlarmMessageDB.TABLE_NAME);
	
	private static AlarmMessageDAO mInstance;
	
	/**
	 * Synchronized so only one instance is built; the table check runs once, on that first call.
	 */
	public static synchronized AlarmMessageDAO instance() {
		if (mInstance == null) {
			ContentResolver contentResovlver = AppUtil.getApplication().getContentResolver();
			mInstance = new AlarmMessageDAO(contentResovlver);
			DBUtil.checkTableCreated(contentResovlver, AlarmMessageDB.TABLE_NAME, AlarmMessageDB.CREATE_TB_MESSAGE_ALARM);
		}
		return mInstance;
	}
	
	private ContentResolver resolver;
	
	public AlarmMessageDAO(ContentResolver resolver) {
		this.resolver = resolver;
	}
	
	/**
	 * Returns without saving when no provider client can be acquired. Any exception ends the loop
	 * and is logged and swallowed; setTransactionSuccessful is then skipped, so endTransaction
	 * closes the transaction unmarked. A null list commits an empty transaction.
	 */
	public void save(List<SystemMessage> list) {
		ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
		if (client != null) {
			DBProvider p = (DBProvider) client.getLocalContentProvider();
			SQLiteDatabase db = p.getmDbHelper().getWritableDatabase();
			try {
				db.beginTransaction();
				if(list != null) {
					for(SystemMessage msg : list) {
						save(msg);
					}
				}
				db.setTransactionSuccessful();
			} catch(Exception e) {
				Log.e("MessageDao.save(list)", "sql error", e);
			} finally {
				if(db != null) {
					db.endTransaction();
				}
				// The client is released after the transaction ends, on every path through the
				// try.
				client.release();
			}
		}
	}
	
	/**
	 * Upserts by messageId: an existing row is overwritten with all columns, otherwise a new row
	 * is inserted. msg must not be null.
	 */
	public void save(SystemMessage msg) {
		SystemMessage tempMessage = findMessageById(msg.getMessageId());
		if(tempMessage == null) {
			resolver.insert(CONTENT_URI, getMessageValues(msg));
		} else {
			String[] update_pars = new String[] { String.valueOf(msg.getMessageId()) };
			resolver.update(CONTENT_URI, getMessageValues(msg), AlarmMessageCols.COL_MESSAGE_ID + " = ?", update_pars);
		}
	}
	
	public SystemMessage findMessageById(long messageId) {
		String[] pars = new String[] {String.valueOf(messageId)};
		// A null projection returns every column in table order, which mapRowToMessage's fixed
		// indices depend on.
		List<SystemMessage> msgList = queryList(null, AlarmMessageCols.COL_MESSAGE_ID + " = ?", pars, null);
		return msgList != null && msgList.size() > 0 ? msgList.get(0) : null;
	}
	
	/**
	 * Returns null, not an empty list, when the cursor is null or has no rows; the cursor is
	 * closed on both branches.
	 */
	private List<SystemMessage>queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<SystemMessage> msgList = null;
		Cursor c = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		if(c != null && c.moveToFirst()) {
			msgList = loadMessagesFromCursor(c);
			c.close();
		} else {
			if(c != null) {c.close();}
		}
		return msgList;
	}
	
	/**
	 * Reads from the cursor's current row to the end; queryList has already moved the cursor to
	 * the first row.
	 */
	private List<SystemMessage> loadMessagesFromCursor(Cursor cursor) {
		List<SystemMessage> list = new ArrayList<SystemMessage>();
		while(cursor.isAfterLast() == false) {
			SystemMessage chatMsg = mapRowToMessage(cursor);
			if(chatMsg != null) {
				list.add(chatMsg);
			}
			cursor.moveToNext();
		}
		return list;
	}
	
	/**
	 * Indices come from AlarmMessageCols. _id is at 0 and channelId at 1, so position 2 is
	 * messageId and 10 is clientShowTime, matching the order of the CREATE statement.
	 */
	private SystemMessage mapRowToMessage(Cursor cursor) {
		SystemMessage message = new SystemMessage();
		message.setChannelId(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_CHANNEL_ID));
		message.setMessageId(cursor.getLong(AlarmMessageDB.AlarmMessageCols.I_MESSAGE_ID));
		message.setTitle(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_TITLE));
		message.setContent(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_CONTENT));
		message.setDetailUrl(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_DETAIL_URL));
		message.setExpired(cursor.getLong(AlarmMessageDB.AlarmMessageCols.I_EXPIRED));
		message.setNotifyIconUrl(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_NOTIFYICON_URL));
		message.setTimeModified(cursor.getLong(AlarmMessageDB.AlarmMessageCols.I_TIME_MODIFIED));
		message.setClientShowTime(cursor.getLong(AlarmMessageDB.AlarmMessageCols.I_CLIENT_SHOWTIME));
		message.setStatus(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_STATUS));
		
		// 读取extra属性集
		message.setExtra(JSON.parseObject(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_EXTRA), new TypeReference<Map<String, String>>() {}));
		return message;
	}
	
	/**
	 * Builds values for every column except _id, which SQLite assigns on insert.
	 */
	private ContentValues getMessageValues(SystemMessage message) {
		ContentValues values = new ContentValues();
		values.put(AlarmMessageCols.COL_CHANNEL_ID, message.getChannelId());
		values.put(AlarmMessageCols.COL_MESSAGE_ID, message.getMessageId());
		values.put(AlarmMessageCols.COL_TITLE, message.getTitle());
		values.put(AlarmMessageCols.COL_CONTENT, message.getContent());
		values.put(AlarmMessageCols.COL_DETAIL_URL, message.getDetailUrl());
		values.put(AlarmMessageCols.COL_EXPIRED, message.getExpired());
		values.put(AlarmMessageCols.COL_STATUS, message.getStatus());
		values.put(AlarmMessageCols.COL_NOTIFYICON_URL, message.getNotifyIconUrl());
		values.put(AlarmMessageCols.COL_TIME_MODIFIED, message.getTimeModified());
		values.put(AlarmMessageCols.COL_CLIENT_SHOWTIME, message.getClientShowTime());
		values.put(AlarmMessageCols.COL_EXTRA, JSON.toJSONString(message.getExtra()));
		return values;
	}
	
	/**
	 * Removes every row carrying this message id; if nothing matches, nothing is deleted.
	 */
	public void deleteMessageById(long messageId) {
		String[] delete_pars = new String[] { String.valueOf(messageId) };
		resolver.delete(CONTENT_URI, AlarmMessageCols.COL_MESSAGE_ID + " = ?", delete_pars);
	}
}
