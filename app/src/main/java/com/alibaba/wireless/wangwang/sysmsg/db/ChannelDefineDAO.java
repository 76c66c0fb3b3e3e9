/*
 * Stores channel definitions in the ali_mobile_sysmsg_channel_define table through the app's
 * ContentResolver, keyed by channelDefineId. The shared instance creates the table on first use
 * with inline SQL. Saving one definition is an upsert: it looks the definition up, then inserts or
 * updates. Saving a list wraps those saves in a transaction on the provider's writable database,
 * and reads map cursor rows to ChannelDefine objects by column position.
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
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelDefineDAO {
	
	/**
	 * This table name must match the one used in the check and the CREATE statement in instance().
	 */
	public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/ali_mobile_sysmsg_channel_define");
	
	private static ChannelDefineDAO mInstance;
	
	/**
	 * Synchronized lazy singleton; the table check and creation run only when the first instance
	 * is built.
	 */
	public static synchronized ChannelDefineDAO instance() {
		if (mInstance == null) {
			ContentResolver contentResovlver = AppUtil.getApplication().getContentResolver();
			mInstance = new ChannelDefineDAO(contentResovlver);
			DBUtil.checkTableCreated(contentResovlver, "ali_mobile_sysmsg_channel_define",
					"create table if not exists ali_mobile_sysmsg_channel_define (_id integer primary key autoincrement, channelDefineId text not null, channelDefineName text, description text, channelIconUrl text, notifyType text, storeType text, extra text);");
		}
		return mInstance;
	}

	private ContentResolver resolver;
	
	public ChannelDefineDAO(ContentResolver resolver) {
		this.resolver = resolver;
	}
	
	/**
	 * Nothing is saved when no provider client is available. An exception stops the loop and is
	 * logged; the transaction then ends without being marked successful. The client is released
	 * before endTransaction runs.
	 */
	public void save(List<ChannelDefine> list) {
		ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
		if (client != null) {
			DBProvider p = (DBProvider) client.getLocalContentProvider();
			SQLiteDatabase db = p.getmDbHelper().getWritableDatabase();
			try {
				db.beginTransaction();
				if(list != null) {
					for(ChannelDefine msg : list) {
						save(msg);
					}
				}
				db.setTransactionSuccessful();
			} catch(Exception e) {
				Log.e("ChannelDefineDAO.save(list)", "sql error", e);
			} finally {
				client.release();
				if(db != null) {
					db.endTransaction();
				}
			}
		}
	}
	
	/**
	 * Upserts by channelDefineId: if a row exists, it is updated with the values from
	 * getChannelDefineValues; otherwise a new row is inserted.
	 */
	public void save(ChannelDefine msg) {
		ChannelDefine tempChannelDefine = findChannelDefineById(msg.getChannelDefineId());
		if(tempChannelDefine == null) {
			resolver.insert(CONTENT_URI, getChannelDefineValues(msg));
		} else {
			String[] update_pars = new String[] { msg.getChannelDefineId() };
			resolver.update(CONTENT_URI, getChannelDefineValues(msg), "channelDefineId = ?", update_pars);
		}
	}
	
	public ChannelDefine findChannelDefineById(String channelDefineId) {
		String[] pars = new String[] {channelDefineId};
		List<ChannelDefine> ChannelDefineList = queryList(null, "channelDefineId = ?", pars, null);
		// Returns the first matching row, or null when queryList finds none.
		return ChannelDefineList != null && ChannelDefineList.size() > 0 ? ChannelDefineList.get(0) : null;
	}
	
	/**
	 * Updates only channelDefineName and channelIconUrl on rows matching the definition's id; no
	 * row is inserted when none matches.
	 */
	public void updateChannelDefile(ChannelDefine define) {
		ContentValues values = new ContentValues();
		values.put("channelDefineName", define.getChannelDefineName());
		values.put("channelIconUrl", define.getChannelIconUrl());
		resolver.update(CONTENT_URI, values, "channelDefineId = ?", new String[]{define.getChannelDefineId()});
	}
	
	public List<ChannelDefine> getAllChannelDefines() {
		List<ChannelDefine> ChannelDefineList = queryList(null, null, null, null);
		// Never returns null: an empty table yields a new empty list.
		return ChannelDefineList == null ? new ArrayList<ChannelDefine>() : ChannelDefineList;
	}
	
	/**
	 * Returns null for a null or empty cursor, and closes the cursor either way.
	 */
	private List<ChannelDefine>queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<ChannelDefine> ChannelDefineList = null;
		Cursor c = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		if(c != null && c.moveToFirst()) {
			ChannelDefineList = loadChannelDefineFromCursor(c);
			c.close();
		} else {
			if(c != null) {c.close();}
		}
		return ChannelDefineList;
	}
	
	private List<ChannelDefine> loadChannelDefineFromCursor(Cursor cursor) {
		List<ChannelDefine> ChannelDefineList = new ArrayList<ChannelDefine>();
		while(cursor.isAfterLast() == false) {
			ChannelDefine ChannelDefine = mapRowToChannelDefine(cursor);
			if(ChannelDefine != null) {
				ChannelDefineList.add(ChannelDefine);
			}
			cursor.moveToNext();
		}
		return ChannelDefineList;
	}
	
	private ChannelDefine mapRowToChannelDefine(Cursor cursor) {
		ChannelDefine define = new ChannelDefine();
		// Positions follow the CREATE order with _id at 0: 1 channelDefineId, 2 channelDefineName,
		// 3 description, 4 channelIconUrl, 5 notifyType, 6 storeType, 7 extra. They hold only for
		// the null projection that queryList is given.
		define.setChannelDefineId(cursor.getString(1));
		define.setChannelDefineName(cursor.getString(2));
		define.setDescription(cursor.getString(3));
		define.setChannelIconUrl(cursor.getString(4));
		define.setNotifyType(cursor.getString(5));
		define.setStoreType(cursor.getString(6));
		// extra is parsed from JSON into a string-to-object map.
		define.setExtra(JSON.parseObject(cursor.getString(7), new TypeReference<Map<String, Object>>() {}));
		return define;
	}
	
	/**
	 * Writes six columns. channelIconUrl is not among them, so it changes only through
	 * updateChannelDefile.
	 */
	private ContentValues getChannelDefineValues(ChannelDefine define) {
		ContentValues values = new ContentValues();
		values.put("channelDefineId", define.getChannelDefineId());
		values.put("channelDefineName", define.getChannelDefineName());
		values.put("description", define.getDescription());
		values.put("notifyType", define.getNotifyType());
		values.put("storeType", define.getStoreType());
		values.put("extra", JSON.toJSONString(define.getExtra()));
		return values;
	}
}
