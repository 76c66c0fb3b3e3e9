/*
 * Persists channel definitions in the ali_mobile_sysmsg_channel_define_v3 table behind DBProvider,
 * keyed by channelDefineId alone. Writes go through getChannelDefineValues and the
 * ContentResolver, choosing insert or update by first looking the id up. Reads go through
 * queryList, which maps each cursor row by column position, so the create statement in instance()
 * and mapRowToChannelDefine must keep the same column order. Every call here runs on the calling
 * thread, and none of the methods hands work to a thread pool.
 */
package com.alibaba.wireless.msg.messagev2.dao;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelDefineDAO {
    private ContentResolver resolver;
    private static ChannelDefineDAO mInstance;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    /**
     * Content URI for the definition table; every resolver call in this class uses it.
     */
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/ali_mobile_sysmsg_channel_define_v3");

    public ChannelDefineDAO(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Synchronized lazy singleton that checks the table on first use. The column order sets the
     * read indexes: 1 channelDefineId, 2 channelDefineName, 3 description, 4 channelIconUrl, 5
     * notifyType, 6 storeType, 7 extra, 8 parentId, 9 code, 10 displayMode, 11 sourceType.
     */
    public static synchronized ChannelDefineDAO instance() {
        if (mInstance == null) {
            mInstance = new ChannelDefineDAO(AppUtil.getApplication().getContentResolver());
            DBUtil.checkTableCreated(AppUtil.getApplication().getContentResolver(), "ali_mobile_sysmsg_channel_define_v3",
                    "create table if not exists ali_mobile_sysmsg_channel_define_v3 (" +
                            "_id integer primary key autoincrement, " +
                            "channelDefineId text not null, " +
                            "channelDefineName text, " +
                            "description text, " +
                            "channelIconUrl text, " +
                            "notifyType text, " +
                            "storeType text, " +
                            "extra text, " +
                            "parentId text, " +
                            "code text, " +
                            "displayMode text, " +
                            "sourceType text" +
                            ");");
        }
        return mInstance;
    }

    /**
     * 保存消息
     */
    public void save(List<ChannelDefine> list) {
        // There is no empty-list check, so an empty or null list still acquires the client and
        // runs an empty transaction.
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null) {
            return;
        }
        // Requires the provider to live in this process, because its own helper's writable
        // database is used to frame the transaction.
        DBProvider dbProvider = (DBProvider) client.getLocalContentProvider();
        SQLiteDatabase db = dbProvider.getmDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            if (list != null) {
                for (ChannelDefine message : list) {
                    // Each item's lookup and write runs synchronously on this thread between
                    // beginTransaction and endTransaction.
                    save(message);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception ends the loop early and skips setTransactionSuccessful, so
            // endTransaction rolls the transaction back.
            Log.e("ChannelDefineDAO.save(list)", "sql error", e);
        } finally {
            client.release();
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public void save(ChannelDefine define) {
        // Inserts when no row has this id; otherwise it overwrites every column of the rows that
        // have it. No lock spans the lookup and the write.
        ChannelDefine oldDefine = findChannelDefineById(define.getChannelDefineId());
        if (oldDefine == null) {
            resolver.insert(CONTENT_URI, getChannelDefineValues(define));
        } else {
            final String[] args = {define.getChannelDefineId()};
            resolver.update(CONTENT_URI, getChannelDefineValues(define), "channelDefineId = ?", args);
        }
    }

    /**
     * 根据频道定义ID查询频道定义
     *
     * @param channelDefineId
     */
    public ChannelDefine findChannelDefineById(String channelDefineId) {
        // Returns the first row with this id, or null when none matches.
        String selection = "";
        String[] selectionArg = new String[1];
        selectionArg[0] = channelDefineId;
        selection = "channelDefineId = ?";

        List<ChannelDefine> result = queryList(
                null, selection, selectionArg, null);
        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Changes only the name and icon URL of rows with the definition's id. Other columns keep
     * their values, and nothing is inserted when no row matches.
     */
    public void updateChannelDefile(ChannelDefine define) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("channelDefineName", define.getChannelDefineName());
        contentValues.put("channelIconUrl", define.getChannelIconUrl());
        resolver.update(CONTENT_URI, contentValues, "channelDefineId = ?", new String[]{define.getChannelDefineId()});
    }

    public List<ChannelDefine> getAllChannelDefines() {
        // queryList gives null for an empty table; it becomes an empty list here, so callers can
        // iterate without a null check.
        List<ChannelDefine> channelDefines = queryList(null, null, null, null);
        if (channelDefines == null) {
            channelDefines = new ArrayList<ChannelDefine>();
        }
        return channelDefines;
    }

    /**
     * 执行SQL查询
     *
     * @param projection    the list of the columns to be returned
     * @param selection     the where clause
     * @param selectionArgs parameters in the where clause
     * @param sortOrder     the order of the results
     */
    private List<ChannelDefine> queryList(String[] projection, String selection,
                                       String[] selectionArgs, String sortOrder) {
        // A null projection returns all columns in table order for the positional reads. Null is
        // returned for a null or empty cursor, and the cursor is closed either way.
        Cursor cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (null != cursor && cursor.moveToFirst()) {
            List<ChannelDefine> list = loadChannelDefineFromCursor(cursor);
            cursor.close();
            return list;
        } else {
            if (null != cursor) {
                cursor.close();
            }
            return null;
        }
    }

    private List<ChannelDefine> loadChannelDefineFromCursor(Cursor cursor) {
        List<ChannelDefine> list = new ArrayList<ChannelDefine>();
        // Begins at the first row, where queryList left the cursor, and advances until past the
        // last row.
        while (!cursor.isAfterLast()) {
            ChannelDefine channelDefine = mapRowToChannelDefine(cursor);
            if (channelDefine != null) {
                list.add(channelDefine);
            }
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * 将数据库中的一行映射为channelDefine
     *
     * @param cursor
     * @return ChannelDefine
     */
    private ChannelDefine mapRowToChannelDefine(Cursor cursor) {
        ChannelDefine channelDefine = new ChannelDefine();
        channelDefine.setChannelDefineId(cursor.getString(1));
        channelDefine.setChannelDefineCode(cursor.getString(9));
        channelDefine.setChannelDefineName(cursor.getString(2));
        channelDefine.setDescription(cursor.getString(3));
        channelDefine.setChannelIconUrl(cursor.getString(4));
        channelDefine.setNotifyType(cursor.getString(5));
        channelDefine.setStoreType(cursor.getString(6));
        channelDefine.setDisplayMode(cursor.getString(10));
        channelDefine.setSourceType(cursor.getString(11));
        String extraJson = cursor.getString(7);
        // Extra is stored as JSON text and parsed back into a Map of String to Object only when
        // non-empty; otherwise the model's extra is not set.
        if (!TextUtils.isEmpty(extraJson)) {
            Map<String, Object> extraMap = JSON.parseObject(extraJson, new TypeReference<Map<String, Object>>() {
            });
            channelDefine.setExtra(extraMap);
        }
        channelDefine.setParentChannelId(cursor.getString(8));
        return channelDefine;
    }

    /**
     * 获取存储为DB存储格式的信息
     */
    private ContentValues getChannelDefineValues(ChannelDefine define) {

        ContentValues values = new ContentValues();
        values.put("channelDefineId", define.getChannelDefineId());
        values.put("code", define.getChannelDefineCode());
        values.put("channelDefineName", define.getChannelDefineName());
        values.put("description", define.getDescription());
        values.put("channelIconUrl", define.getChannelIconUrl());
        values.put("notifyType", define.getNotifyType());
        values.put("storeType", define.getStoreType());
        // The extra map is serialized to JSON text with fastjson, the reverse of the parse in
        // mapRowToChannelDefine.
        values.put("extra", JSON.toJSONString(define.getExtra()));
        values.put("displayMode", define.getDisplayMode());
        values.put("parentId", define.getParentChannelId());
        values.put("sourceType", define.getSourceType());
        return values;
    }
}
