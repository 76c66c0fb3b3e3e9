/*
 * Stores pulled push messages in the ali_mobile_sysmsg_msg_v2 table behind the app's DBProvider
 * content provider. Inserts, lookups, deletes and status updates go through the ContentResolver
 * with CONTENT_URI. Counting, paging and latest-message queries instead acquire the provider
 * client and run raw SQL on its SQLiteDatabase. Every read goes through loadMessagesFromCursor and
 * mapRowToMessage, which read columns by position, and every insert builds its row with
 * getMessageValues, so the column order of the create statement in instance() ties these together.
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
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageDAO {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    /**
     * Resolver URI for the message table; every resolver-based insert, query, update and delete
     * targets it.
     */
    public final static Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/" + "ali_mobile_sysmsg_msg_v2");
    private ContentResolver resolver;
    private static MessageDAO mInstance;

    public MessageDAO(ContentResolver aResolver) {
        this.resolver = aResolver;
    }

    /**
     * Lazily builds the shared instance from the application's ContentResolver. Only on that first
     * call does it hand the create-if-not-exists statement to DBUtil.checkTableCreated; later
     * calls return the cached instance without touching the table.
     */
    public static MessageDAO instance() {
        if (mInstance == null) {
            ContentResolver resolver = AppUtil.getApplication().getContentResolver();
            mInstance = new MessageDAO(resolver);
            // Column order here fixes the positions mapRowToMessage reads: _id 0, channelId 1,
            // messageId 2, important 3, templateId 4, status 5, timeModified 6, extra 7.
            String databaseCreateSql = "create table if not exists ali_mobile_sysmsg_msg_v2 (_id integer primary key autoincrement, channelId text, messageId long, important int, templateId text," +
                "status text, timeModified long, extra text);";
            DBUtil.checkTableCreated(resolver, "ali_mobile_sysmsg_msg_v2", databaseCreateSql);
        }

        return mInstance;
    }

    public int countAll() {
        // The raw-SQL paths need the provider object itself; when no client can be acquired the
        // count reports 0.
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null){
            return 0;
        }
        // getLocalContentProvider yields the provider object only when it runs in this process,
        // and the cast assumes it is the app's DBProvider.
        DBProvider dbContentProvider = (DBProvider) client.getLocalContentProvider();
        SQLiteDatabase db = dbContentProvider.getmDbHelper().getWritableDatabase();
        String rawQuerySQL = "select count(*) from ali_mobile_sysmsg_msg_v2";
        Cursor cursor = db.rawQuery(rawQuerySQL, null);
        try {
            // count(*) yields exactly one row, so column 0 of the first row is the total; the
            // finally closes the cursor and releases the client on every exit.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
            client.release();
        }
    }

    public void save(List<AgooPullMessage> messages) {
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null){
            return;
        }
        DBProvider dbContentProvider = (DBProvider) client.getLocalContentProvider();
        SQLiteDatabase db = dbContentProvider.getmDbHelper().getWritableDatabase();
        try {
            // Each message is inserted through save(AgooPullMessage); a null list commits an empty
            // transaction. Any exception is logged, and the transaction then ends without being
            // marked successful.
            db.beginTransaction();
            if (messages != null) {
                for (AgooPullMessage message : messages) {
                    save(message);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("MessageDao.save(list)", "sql error", ex);
        } finally {
            // The client is released and the transaction ended on every exit, whether the inserts
            // succeeded or threw.
            client.release();
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public boolean save(AgooPullMessage message) {
        boolean isSuccess = true;
        // Reports success only when the resolver returns a row URI; a null URI means no row was
        // produced.
        Uri uri = resolver.insert(CONTENT_URI, getMessageValues(message));
        if (uri == null) {
            isSuccess = false;
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    public AgooPullMessage findMessageById(long messageId) {
        // Returns the first matching row, or null when queryList finds none.
        List<AgooPullMessage> messageW = queryList(null, "messageId = ?", new String[] {String.valueOf(messageId)}, null);
        if (messageW != null && messageW.size() > 0) {
            return messageW.get(0);
        }
        return null;
    }

    public List<AgooPullMessage> findMessagesByChannelId(String channelId) {
        // Returns null, not an empty list, when the channel has no stored messages.
        return queryList(null, "channelId = ?", new String[] {channelId}, null);
    }

    private List<AgooPullMessage> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With a null projection all columns come back in table order, which mapRowToMessage
        // relies on. The cursor is closed on both branches, and null is returned for a missing
        // cursor or zero rows.
        Cursor cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (cursor != null && cursor.moveToFirst()) {
            List<AgooPullMessage> messages = loadMessagesFromCursor(cursor);
            cursor.close();
            return messages;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    public List<AgooPullMessage> findMessageWithChannelIdByPage(String channelId, int page, int size) {
        List<AgooPullMessage> list = null;

        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null){
            return list;
        }
        DBProvider dbContentProvider = (DBProvider) client.getLocalContentProvider();
        SQLiteDatabase db = dbContentProvider.getmDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            // page is 1-based: page 1 with size 20 gives offset 0, and page 3 with size 20 gives
            // offset 40, returning rows 41 to 60, newest timeModified first.
            String rawQuerySQL = "select * from ali_mobile_sysmsg_msg_v2 where channelId=? order by timeModified desc Limit ? Offset ?";
            Cursor cursor = db.rawQuery(rawQuerySQL, new String[]{channelId, String.valueOf(size), String.valueOf((page - 1) * size)});
            if (cursor != null && cursor.moveToFirst()) {
                list = loadMessagesFromCursor(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }
            db.setTransactionSuccessful();
            return list;
        } catch (Exception ex) {
            Log.e("MessageDao.findMessageWithChannelIdByPage", "sql error", ex);
            // Null is returned both when the page has no rows and when the query throws.
            return list;
        } finally {
            client.release();
            // The shared database stays open after the transaction ends, so other users of the
            // helper can keep using it.
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    private List<AgooPullMessage> loadMessagesFromCursor(Cursor cursor) {
        List<AgooPullMessage> list = new ArrayList();
        // Expects the cursor already on its first row, since every caller runs moveToFirst before
        // calling. Collects rows until the cursor moves past the last one.
        while (!cursor.isAfterLast()) {
            AgooPullMessage message = mapRowToMessage(cursor);
            if (message != null) {
                list.add(message);
            }
            cursor.moveToNext();
        }
        return list;
    }

    private AgooPullMessage mapRowToMessage(Cursor cursor) {
        AgooPullMessage item = new AgooPullMessage();
        // Positions follow the create statement in instance(): templateId sits at 4 and status at
        // 5, whatever the setter order. messageId is read back as a string.
        item.setChannelId(cursor.getString(1));
        item.setMessageId(cursor.getString(2));
        // getMessageValues stores important as 1 or 0, so only 1 maps to true.
        item.setImportant(cursor.getInt(3) == 1);
        item.setStatus(cursor.getString(5));
        item.setTemplateId(cursor.getString(4));
        item.setSendTime(cursor.getLong(6));
        // extra holds the JSON text written by getMessageValues and is parsed back into a
        // string-to-string map.
        item.setExtra(JSON.parseObject(cursor.getString(7), new TypeReference<Map<String, String>>(){}));
        return item;
    }

    private ContentValues getMessageValues(AgooPullMessage message) {
        ContentValues values = new ContentValues();
        values.put("channelId", message.getChannelId());
        values.put("messageId", message.getMessageId());
        // Booleans are stored as int: true becomes 1 and false 0.
        values.put("important", message.isImportant() ? 1 : 0);
        values.put("status", message.getStatus());
        values.put("templateId", message.getTemplateId());
        // The send time goes into the timeModified column, which the paging and latest-message
        // queries sort on.
        values.put("timeModified", message.getSendTime());
        values.put("extra", JSON.toJSONString(message.getExtra()));
        return values;
    }

    public void deleteMessage(List<AgooPullMessage> message) {
        // Issues one delete per message, by its messageId; the list must be non-null.
        for (AgooPullMessage msg : message) {
            deleteMessageById(msg.getMessageId());
        }
    }

    public void deleteMessageById(String messageId) {
        String whereStr = "messageId = ?";
        String[] whereArgs = new String[] {messageId};
        // Removes every row with this messageId, duplicates included.
        resolver.delete(CONTENT_URI, whereStr, whereArgs);
    }

    public void deleteMessageByChannelId(String channelId) {
        String whereStr = "channelId = ?";
        String[] whereArgs = new String[] {channelId};
        resolver.delete(CONTENT_URI, whereStr, whereArgs);
    }

    public void updateMessageToReadStatusOfChannel(String channelId) {
        String whereStr = "channelId = ?";
        String[] whereArgs = new String[] {channelId};

        ContentValues values = new ContentValues();
        values.put("status", "read");

        // Marks every message of the channel as read in one update, whatever each one's previous
        // status.
        resolver.update(CONTENT_URI, values, whereStr, whereArgs);
    }

    public void updateMessageToReadStatus(String messageId) {
        // A null or empty id returns without touching the table.
        if (TextUtils.isEmpty(messageId)) {
            return;
        }

        String whereStr = "messageId = ?";
        String[] whereArgs = new String[] {messageId};

        ContentValues values = new ContentValues();
        values.put("status", "read");

        resolver.update(CONTENT_URI, values, whereStr, whereArgs);
    }

    public AgooPullMessage getLastestMessageOfChannel(String channelId) {
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null){
            return null;
        }
        DBProvider dbContentProvider = (DBProvider) client.getLocalContentProvider();
        SQLiteDatabase db = dbContentProvider.getmDbHelper().getWritableDatabase();
        List<AgooPullMessage> list = null;
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // Sorting by timeModified descending with Limit 1 yields the newest message of the
            // channel.
            String rawQuerySQL = "select * from ali_mobile_sysmsg_msg_v2 where channelId = ? order by timeModified desc Limit 1";
            cursor = db.rawQuery(rawQuerySQL, new String[] { channelId });
            if (cursor != null && cursor.moveToFirst()) {
                list = loadMessagesFromCursor(cursor);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("MessageDao.getLastestMessageOfChannel", "sql error", ex);
        } finally {
            client.release();
            if (db != null) {
                db.endTransaction();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // list is non-null only when the cursor had a row, and loadMessagesFromCursor adds every
        // row, so index 0 exists. A channel with no messages, or a query that throws, gives null.
        if (list != null) {
            return list.get(0);
        }
        return null;
    }
}
