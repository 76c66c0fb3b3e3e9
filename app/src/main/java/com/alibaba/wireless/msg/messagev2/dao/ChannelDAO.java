/*
 * Stores one row per channel and user in the ali_mobile_push_message_v2 table behind DBProvider,
 * holding each channel's unread counts, top time, tags and a preview of the latest message.
 * Writers turn a ChannelModel into ContentValues with getMessageValues. They then insert or update
 * through the ContentResolver, choosing between the two by first looking the row up with
 * findMessageByChannelId, and several writes are handed to AliThreadPool. Readers go through
 * queryList, which walks the cursor and maps each row by column position. Because of that, the
 * table layout created in instance() and the indexes in mapRowToMessage must change together. The
 * lookup key is a channel id plus a user id, and an empty user id is matched as SQL NULL.
 */
package com.alibaba.wireless.msg.messagev2.dao;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullLatestMsg;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import app.orange.Md5Util;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读的push消息
 */
public class ChannelDAO {
    /**
     * Resolver used for every query and write; it is fixed at construction.
     */
    private ContentResolver resolver;
    /**
     * Shared instance created lazily by instance(); the public constructor can still build other
     * instances over any resolver.
     */
    private static ChannelDAO mInstance;
    /**
     * Serializes the lookup-then-write pair in save(ChannelModel); saveWithTop and the clear and
     * delete methods do not take it.
     */
    private static final Object SAVE_LOCK = new Object();

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    /**
     * Content URI that DBProvider maps to the ali_mobile_push_message_v2 table; every resolver
     * call in this class targets it.
     */
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/ali_mobile_push_message_v2");

    public ChannelDAO(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Synchronized so concurrent first callers create only one instance and run the table check
     * once; later calls just return it. The column order in the create statement fixes the cursor
     * indexes read in mapRowToMessage: 1 channelId, 2 messageChannelId, 4 content, 6
     * notifyIconUrl, 7 unreadCount, 8 displayMode, 9 timeModified, 10 channelName, 11 top, 12
     * important, 13 tagList, 14 userId, 15 messageJobName.
     */
    public static synchronized ChannelDAO instance() {
        if (mInstance == null) {
            mInstance = new ChannelDAO(AppUtil.getApplication().getContentResolver());
            DBUtil.checkTableCreated(AppUtil.getApplication().getContentResolver(), "ali_mobile_push_message_v2",
                    "create table if not exists ali_mobile_push_message_v2 (" +
                            "_id integer primary key autoincrement, " +
                            "channelId text, " +
                            "messageChannelId text, " +
                            "title text, " +
                            "content text, " +
                            "detailUrl text, " +
                            "notifyIconUrl text, " +
                            "unreadCount int, " +
                            "displayMode text, " +
                            "timeModified long, " +
                            "channelName text, " +
                            "top long, " +
                            "important int, " +
                            "tagList text, " +
                            "userId text, " +
                            "messageJobName text"  +
                            ");");
        }
        return mInstance;
    }

    /**
     * 保存消息
     */
    public void save(List<ChannelModel> list) {
        // A null or empty list returns before any provider client is acquired.
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        // The acquired client is released in the finally block below.
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null) {
            return;
        }
        // Casting the local provider object requires DBProvider to run in this process; it is used
        // only to reach its helper's writable database and open the transaction.
        DBProvider dbProvider = (DBProvider) client.getLocalContentProvider();
        SQLiteDatabase db = dbProvider.getmDbHelper().getWritableDatabase();
        // Each item's lookup and write is handed to AliThreadPool by save(ChannelModel), so it may
        // run outside this transaction.
        try {
            db.beginTransaction();
            if (list != null) {
                for (ChannelModel message : list) {
                    save(message);
                }
            }

            // Reached only when no item threw; an exception skips this line, so endTransaction
            // below rolls the transaction back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("PushMessageDAO.save(list)", "sql error", e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            // Released after the transaction ends, so the provider stays held for as long as db is
            // in use.
            client.release();
        }
    }

    public void save(final ChannelModel newMessageModel) {
        if (newMessageModel == null) {
            return;
        }
        // For channels that isPersist reports as not persisted, the row is tied to the logged-in
        // user by writing the MD5 of the user id into the caller's model, but only when the hash
        // is non-empty. Persisted channels keep whatever user id the model already carries.
        if (!ChannelDefineServiceImpl.getInstance().isPersist(newMessageModel.getChannelId())){
            String userId =  Md5Util.md5(LoginStorage.getInstance().getUserId());
            if (!TextUtils.isEmpty(userId)) {
                newMessageModel.setUserId(userId);
            }
        }

        // The lookup and the insert or update run together on the thread pool under one lock, so
        // two saves for the same channel and user cannot both find no row and both insert.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                synchronized (SAVE_LOCK) {
                    // The key is the channel id plus the user id set above; an empty user id
                    // matches only rows whose userId is NULL.
                    ChannelModel oldModel = findMessageByChannelId(newMessageModel.getChannelId(), newMessageModel.getUserId());
                    if (oldModel == null) {
                        resolver.insert(CONTENT_URI, getMessageValues(newMessageModel));
                    } else {
                        // An existing row is overwritten with every column getMessageValues
                        // produces for the new model.
                        update(newMessageModel);
                    }
                }
            }
        });

    }

    /**
     * Makes the same insert-or-update choice as save(ChannelModel), but without the user id
     * rewrite or SAVE_LOCK. The lookup runs on the calling thread and only the write is handed
     * off: an insert through runInBackground, an update through runNow.
     */
    public void saveWithTop(final ChannelModel newMessageModel) {
        if (newMessageModel == null) {
            return;
        }
        ChannelModel oldModel = findMessageByChannelId(newMessageModel.getChannelId(), newMessageModel.getUserId());
        if (oldModel == null) {
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    resolver.insert(CONTENT_URI, getMessageValues(newMessageModel));
                }
            });
        } else {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    update(newMessageModel);
                }
            });
        }

    }

    /**
     * Rewrites the rows matching channel id and user id. Example: channel "c1" with user "" gives
     * where "channelId = ? and userId is null" with args ["c1"]; with user "u" it gives "channelId
     * = ? and userId = ?" with args ["c1", "u"].
     */
    private void update(ChannelModel newMessageModel) {
        String selection = "";
        List<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(newMessageModel.getChannelId());
        selection = "channelId = ?";

        if (TextUtils.isEmpty(newMessageModel.getUserId())) {
            selection += " and " + "userId" + " is null";
        } else {
            selection += " and " + "userId" + " = ?";
            selectionArgs.add(newMessageModel.getUserId());
        }
        // The array is sized from the list, so it holds exactly one entry per ? placeholder.
        String[] selection_Args = new String[selectionArgs.size()];
        selectionArgs.toArray(selection_Args);
        resolver.update(CONTENT_URI, getMessageValues(newMessageModel), selection, selection_Args);
    }

    /**
     * 清除未读消息
     */
    public void clearUnreadCount(String channelId) {
        // Blank ids are ignored; the second check also rejects whitespace-only ids, which
        // TextUtils.isEmpty lets through.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (channelId == null || "".equals(channelId.trim())) {
            return;
        }
        final ContentValues cv = new ContentValues();
        cv.put("unreadCount", 0);
        final String[] args = {channelId};
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Matches on channel id only, so the count is zeroed for that channel under every
                // user id.
                resolver.update(CONTENT_URI, cv, "channelId = ?", args);
            }
        });

    }

    /**
     * 根据主消息体ID查询未读消息记录
     *
     * @param channelId
     */
    public ChannelModel findMessageByChannelId(String channelId, String userId) {
        // Returns the first matching row, or null when channelId is empty or no row matches. The
        // where clause is built exactly as in update, so both address the same rows.
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }

        String selection = "";
        List<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(channelId);
        selection = "channelId = ?";

        if (TextUtils.isEmpty(userId)) {
            selection += " and " + "userId" + " is null";
        } else {
            selection += " and " + "userId" + " = ?";
            selectionArgs.add(userId);
        }
        String[] selection_Args = new String[selectionArgs.size()];
        selectionArgs.toArray(selection_Args);

        List<ChannelModel> result = queryList(null, selection, selection_Args, null);
        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * 查询全部record
     */
    public List<ChannelModel> findAllChannelMessage() {
        // Returns null, not an empty list, when the table has no rows.
        return queryList(null, null, null, null);
    }

    /**
     * 查询对应userId的全部record
     */
    public List<ChannelModel> findAllChannelMessageByUserId(String userId) {
        String[] selectArgs = null;
        String selectString = "";
        // An empty user id selects only rows stored without a user; a non-empty one selects that
        // user's rows plus all user-less rows.
        if (TextUtils.isEmpty(userId)) {
            selectString = "userId" + " is null";
        } else {
            selectString = "userId" + " = ?" + " or " + "userId" + " is null";
            selectArgs = new String[]{userId};
        }
        return queryList(null, selectString, selectArgs, null);
    }

    /**
     * 执行SQL查询
     *
     * @param projection    the list of the columns to be returned
     * @param selection     the where clause
     * @param selectionArgs parameters in the where clause
     * @param sortOrder     the order of the results
     */
    private List<ChannelModel> queryList(String[] projection, String selection,
                                              String[] selectionArgs, String sortOrder) {
        // A null projection returns all columns in table order, which the positional reads in
        // mapRowToMessage depend on. Null is returned for a null or empty cursor, and the cursor
        // is closed on both paths.
        Cursor cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (null != cursor && cursor.moveToFirst()) {
            List<ChannelModel> list = loadMessagesFromCursor(cursor);
            cursor.close();
            return list;
        } else {
            if (null != cursor) {
                cursor.close();
            }
            return null;
        }
    }

    private List<ChannelModel> loadMessagesFromCursor(Cursor cursor) {
        if (null == cursor) {
            return null;
        }
        List<ChannelModel> list = new ArrayList<ChannelModel>();
        // Starts at the row queryList already moved to and reads until the cursor is past the last
        // row.
        while (!cursor.isAfterLast()) {
            ChannelModel crmMessageRecord = mapRowToMessage(cursor);
            if (crmMessageRecord != null) {
                list.add(crmMessageRecord);
            }
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * 将数据库中的一行映射为ChannelModel
     *
     * @param cursor
     * @return ChannelModel
     */
    private ChannelModel mapRowToMessage(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        ChannelModel crmMessageRecord = new ChannelModel();
        // Indexes follow the create statement order; columns 3 (title) and 5 (detailUrl) are never
        // read back, so the model's name comes only from column 10.
        crmMessageRecord.setChannelId(cursor.getString(1));
        crmMessageRecord.setChannelIconUrl(cursor.getString(6));
        crmMessageRecord.setUnReadCount(cursor.getInt(7));
        crmMessageRecord.setDisplayMode(cursor.getString(8));
        crmMessageRecord.setChannelName(cursor.getString(10));
        crmMessageRecord.setTopTime(cursor.getLong(11));
        crmMessageRecord.setUserId(cursor.getString(14));
        crmMessageRecord.setImportantUnreadCnt(cursor.getInt(12));
        crmMessageRecord.setChannelTagList(stringToList(cursor.getString(13)));

        String content = cursor.getString(4);
        String messageChannelId = cursor.getString(2);
        String messageJobName = cursor.getString(15);
        long timeModified = cursor.getLong(9);
        // The latest-message preview is rebuilt only when both content and messageChannelId are
        // non-empty; otherwise the model keeps no message.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(messageChannelId)) {
            AgooPullLatestMsg message = new AgooPullLatestMsg();
            message.lastMsgTitle = content;
            message.lastMsgSendTime = timeModified;
            message.lastMsgChildChannelId = messageChannelId;
            message.lastMsgJobName = messageJobName;
            crmMessageRecord.setMessage(message);
        }

        return crmMessageRecord;
    }

    /**
     * Splits stored tags on commas: "a,b" gives [a, b] and "a,,b" keeps an empty middle tag. ","
     * splits to a zero-length array because trailing empty strings are dropped, so it returns
     * null, as an empty or null input does.
     */
    private List<String> stringToList(String tags) {
        List<String> tagList = null;
        if (!TextUtils.isEmpty(tags)) {
            String[] result = tags.split(",");
            if(result.length == 0) return null;
            tagList = new ArrayList<>();
            for (int i = 0; i < result.length; i++) {
                tagList.add(result[i]);
            }
            return tagList;
        }
        return null;
    }

    /**
     * Inverse of stringToList: [a, b, c] becomes "a,b,c", and a null or empty list gives "". A tag
     * containing a comma would come back as separate tags.
     */
    private String listToString(List<String> list) {
        String result = "";
        if (list == null || list.size() == 0) {
            return result;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }
        result = sb.toString();
        return result;
    }

    /**
     * 获取存储为DB存储格式的信息
     */
    private ContentValues getMessageValues(ChannelModel message) {

        if (message == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("channelId", message.getChannelId());
        // The title column also receives the channel name; it is never read back.
        values.put("title", message.getChannelName());
        values.put("notifyIconUrl", message.getChannelIconUrl());
        values.put("unreadCount", message.getUnReadCount());
        values.put("important", message.getImportantUnreadCnt());
        List<String> channelTagList = message.getChannelTagList();
        if (channelTagList != null) {
            values.put("tagList", listToString(channelTagList));
        } else {
            // A null tag list is stored as "", which stringToList reads back as null.
            values.put("tagList", "");
        }
        values.put("displayMode", message.getDisplayMode());
        values.put("channelName", message.getChannelName());
        values.put("top", message.getTopTime());
        values.put("userId", message.getUserId());
        AgooPullLatestMsg agooPullLatestMsg = message.getMessage();
        // Without a latest message, the content, time, child channel and job name columns are left
        // out. An insert then leaves them NULL, and an update keeps their old values.
        if (agooPullLatestMsg != null) {
            values.put("content", agooPullLatestMsg.getTitle());
            values.put("timeModified", agooPullLatestMsg.getSendTime());
            values.put("messageChannelId", agooPullLatestMsg.getChannelId());
            values.put("messageJobName", agooPullLatestMsg.getLastMsgJobName());
        }
        return values;
    }

    /**
     * 删除对应主消息体ID的消息
     */
    public void deleteMessageByChannelId(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        final String where = "channelId = ?";
        final String[] whereArgs = {channelId};
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Deletes the channel's rows for every user id.
                resolver.delete(CONTENT_URI, where, whereArgs);

            }
        });

    }

    /**
     * 清空数据库
     */
    public void clearAllMessages() {
        final String where = null;
        final String[] whereArgs = null;
        // A null where clause deletes every row; unlike the other writes, this one runs on the
        // calling thread.
        resolver.delete(CONTENT_URI, where, whereArgs);
    }

    /**
     * Mirrors clearUnreadCount but zeroes the important column, again across every user's row for
     * the channel.
     */
    public void clearImportantUnreadCnt(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (channelId == null || "".equals(channelId.trim())) {
            return;
        }
        final ContentValues cv = new ContentValues();
        cv.put("important", 0);
        final String[] args = {channelId};
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                resolver.update(CONTENT_URI, cv, "channelId = ?", args);
            }
        });

    }
}
