package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.db.WXMessagesConstract;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.service.contact.ContactService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageDao extends BaseDao {
    public static final String NOT_CONSUMED = "0";
    public static final String CONSUMED = "1";
    protected static final String TAG = "MessageDao";
    private static MessageDao sDAO = null;
    public static final int IS_NOT_DELETE = 0;
    public static final int HAS_DELETE = 1;

    // -- select key words
    private static final String selectionSqlConversationId = "conversationId=? ";
    private static final String selectionSqlConversationIdFilterDeleteAndSys = "conversationId=?  and mimeType <> -1 and deleted=0";

    private static final String selectionSqlId = "_id=? ";
    private static final String selectionSqlMessageId = "messageId=? ";

    private static final String selectionSqlCommonMessage = "intData1=? ";
    private static final String selectionSqlSystemMessage = "intData1<>? ";

    private static final String selectionSqlHasReadSystemMessage = "mimeType=? and hasRead = 0";
    private static final String DELETE_MSG_FILTER = " and deleted=0";
    private static final String SYSTEM_MSG_FILTER = " and mimeType <> -1";

    private static final String selectionSqlMessageTime = "select *  from message where conversationId=?  and  time > ?  and mimeType <> -1 and deleted=0";
    private static final String selectionSqlGetListByNum = "select *  from message where conversationId=?   and mimeType <> -1 and deleted=0 order by time desc limit 0,? ";
    private static final String selectionSqlGetListByTimeAndNum = "select * from message where conversationId=? and time < ?  and mimeType <> -1 and deleted=0 order by time desc limit 0,? ";
    private static final String selectionSqlSortMessageTime = "time desc ";
    private static final String selectionEarlyMessageByConversationId = "select min(time) from message where conversationId=?  and  intData1 = 0"
            + DELETE_MSG_FILTER;
    private static final String selectionAllMessageNumByConversationId = "select count(*) from message where conversationId=?  and  intData1 = 0"
            + DELETE_MSG_FILTER;

    private static final String selectionUnreadMessageNumByConversationId = "select count(*) from message where conversationId=?  and  hasRead = 0 and intData1 = 0"
            + DELETE_MSG_FILTER;
    private static final String selectionUnreadMessageNumByConversationIds = "select conversationId as cid, count(0) as cmsg from message where hasRead = 0 and intData1 = 0"
            + DELETE_MSG_FILTER + " and conversationId in( ";
    private static final String selectionAccountUnreadMessageNum = "select count(*) from message where hasRead = 0"
            + SYSTEM_MSG_FILTER + DELETE_MSG_FILTER;
    private static final String selectionAccountUnreadContractsMsgNum = "select count(*) from message where hasRead = 0 and intData1 = 0"
            + DELETE_MSG_FILTER;
    private static final String selectionAccountUnreadSysMsgNum = "select count(*) from message where hasRead = 0 and intData1 <> 0"
            + DELETE_MSG_FILTER;

    private static final String Or = " OR ";
    private static final String UNIONALL = " union all ";

    @Override
    protected ContentValues createContentValues(Object model) {
        return createContentValues((MessageModel) model);
    }

    @Override
    protected Object createModel(Cursor cursor) {
        return createModel_2(cursor);
    }

    @Override
    protected Uri insert(Object model) {
        return insert((MessageModel) model);
    }

    private MessageDao(ContentResolver cr, String accountId) {
        super(cr, accountId);
    }

    public static final synchronized MessageDao getInstance(
            ContentResolver cr, String accountId) {
        // One shared instance for the whole process; a later call does not build a new DAO but
        // re-points the existing one through initDAO, so every earlier holder of the reference
        // follows the latest ContentResolver and account.
        if (sDAO == null) {
            sDAO = new MessageDao(cr, accountId);
        } else {
            sDAO.initDAO(cr, accountId);
        }
        return sDAO;
    }

    /**
     * A null message is ignored and returns null instead of inserting.
     */
    public synchronized Uri insertMessage(MessageModel message) {
        if (message == null) {
            return null;
        }

        unifyUserIdPrefix(message);

        return insert(message);
    }

    protected synchronized Uri insert(MessageModel message) {
        return super.insert(message);
    }

    /**
     * 入库前统一处理会话ID前缀，目前不做任何处理
     *
     * @param message
     */
    private void unifyUserIdPrefix(MessageModel message) {
    }

    /**
     * @name 批量入库
     */
    public int batchInsertMessages(List<MessageModel> messages) {
        // Null or empty input returns 0 without a batch insert.
        if (messages == null || messages.size() == 0) {
            return 0;
        }

        for (MessageModel message : messages) {
            unifyUserIdPrefix(message);
        }

        return batchInsert(messages);
    }

    /**
     * @name 通过messageId删除本地数据库消息
     */
    public int deleteMessage(long messageId) {

        String[] selectionArgs = {Long.toString(messageId)};

        // Physical delete; the deleteMessageBy* methods with update only set the deleted flag, and
        // queries then filter on deleted=0.
        return delete("messageId=?", selectionArgs);
    }

    /**
     * @name 逻辑删除
     */
    public int deleteMessageByflag(long messageId) {

        String[] selectionArgs = {Long.toString(messageId)};
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        return update(values, selectionSqlMessageId, selectionArgs);
    }

    /**
     * @name 通过主键_id逻辑删除本地数据库消息
     */
    public int deleteMessageById(int id) {
        String[] selectionArgs = {Integer.toString(id)};
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        return update(values, selectionSqlId, selectionArgs);
    }

    /**
     * @name 通过conversationId 删除本地数据库消息
     */
    public int deleteMessageByConversationId(String conversationId) {
        String[] selectionArgs = {conversationId};
        return delete("conversationId=?", selectionArgs);
    }

    /**
     * 可响应的消息更新为已响应
     */
    public void updateCanAckMessageByConversationId(String conversationId) {
        String[] types = getWhereValues(ContactService.getInstance().getNeedAckType());
        // Without configured ack types nothing is updated.
        if (types != null) {
            String incontent = getWhereValueToString(types);
            // The conversation id goes through sqlEscapeString because this statement is raw SQL
            // with no bound arguments; the type list is made only of Integer strings.
            // String.valueOf turns a null id into the text "null", which is escaped and matched as
            // that literal.
            String updatesql = " UPDATE message SET stringData3='"
                    + CONSUMED
                    + "' WHERE conversationId="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(conversationId))
                    + " AND   intData1 IN ( "
                    + incontent
                    + " ) ";
            execSQL(updatesql);
        }
    }

    /**
     * 可添加的消息更新为已响应
     */
    public void updateCanAddMessageByConversationId(String conversationId) {
        // Same marking as the ack variant, but for the add types; a null set skips the update.
        String[] addTypes = getWhereValues(ContactService.getInstance().getNeedAddType());
        if (addTypes != null) {
            String incontent = getWhereValueToString(addTypes);
            String updatesql = " UPDATE message SET stringData3 ='"
                    + CONSUMED
                    + "' WHERE conversationId="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(conversationId))
                    + " AND   intData1 IN ( "
                    + incontent
                    + " ) ";
            execSQL(updatesql);
        }
    }

    /**
     * @name 删除全部消息
     */
    public int updateAllMessageDelete() {
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        // Null selection flags every row of the table as deleted.
        return update(values, null, null);
    }

    /**
     * @name 把该聊天会话中所有消息标记为已删除
     */
    public int updateMessageDeleteByConversationId(String conversationId) {
        String[] selectionArgs = {conversationId};
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        return update(values, selectionSqlConversationId, selectionArgs);

    }

    public int updateMessageDeleteById(String messageId) {
        String[] selectionArgs = {messageId};
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        return update(values, selectionSqlMessageId, selectionArgs);
    }

    /**
     * @name 删除本地数据库全部消息
     */
    public int deleteAllMessageFromDB() {
        // Null selection removes every row physically.
        return delete(null, null);
    }

    /**
     * @param consversationId timeStamp
     * @name query message list by consversationId greater than timestamp
     * @result List<MessageModel>
     */
    public List<MessageModel> queryMessageListByConversationId(String consversationId, long timeStamp) {
        String[] selectionArgs = {consversationId, Long.toString(timeStamp)};
        return queryByArgs(selectionSqlMessageTime, selectionArgs);

    }

    public List<MessageModel> queryUnReadSystemMessageList() {

        // -1 marks system messages in mimeType; only unread ones are returned, newest first.
        String[] whereValues = {Long.toString(-1)};

        return queryList(null, selectionSqlHasReadSystemMessage, whereValues, selectionSqlSortMessageTime);
    }

    /**
     * Joins the values with commas and no quoting, for example {"3","7"} gives "3,7"; an empty
     * array gives an empty string.
     */
    private String getWhereValueToString(String[] whereValues) {
        String incontent = "";
        for (int i = 0; i < whereValues.length; i++) {
            if (i != 0) { // 第一个不要添加分割
                incontent += ",";
            }
            incontent += whereValues[i];
        }
        return incontent;
    }

    /**
     * 需响应的消息
     */
    public List<MessageModel> queryNeedAckAddFriendMessageList() {

        // A null type set yields an empty list instead of a query. An empty set gives an empty
        // array, which would build "IN( )".
        String[] whereValues = getWhereValues(ContactService.getInstance().getNeedAckType());
        List<MessageModel> lists = null;
        if (whereValues == null) {
            lists = new ArrayList<MessageModel>();
        } else {
            String incontent = getWhereValueToString(whereValues);
            String selectionMessageOpType = " intData1 IN( " + incontent + " ) " + " and deleted=0";
            // Type values are inlined as plain integers taken from Integer.toString, so no
            // selection arguments are passed.
            lists = queryList(null, selectionMessageOpType, null, selectionSqlSortMessageTime);
        }
        return lists;
    }

    /**
     * Converts the type set to strings in iteration order; a null set gives null and an empty set
     * gives an empty array.
     */
    private String[] getWhereValues(HashSet<Integer> types) {
        String[] whereValues = null;
        if (types != null) {
            whereValues = new String[types.size()];
            // Starts at -1 because the index is incremented before each write.
            int i = -1;
            // 把消息类型集合转成查询条件
            Iterator<Integer> linkedList = types.iterator();
            while (linkedList.hasNext()) {
                i++;
                whereValues[i] = linkedList.next().toString();
            }
        }
        return whereValues;
    }

    /**
     * 近期添加的消息列表
     */
    public List<MessageModel> queryRecentlyAddFriendMessageList() {
        String[] whereValues = getWhereValues(ContactService.getInstance().getNeedAddType());
        List<MessageModel> lists = null;
        if (whereValues == null) {
            lists = new ArrayList<MessageModel>();
        } else {

            String incontent = getWhereValueToString(whereValues);
            String selectionMessageOpType = " intData1 IN( " + incontent + " ) " + " and deleted=0";
            // The IN list is already written into the selection text, so the selection has no "?"
            // placeholders and no selection arguments are passed.
            lists = queryList(null, selectionMessageOpType, null, selectionSqlSortMessageTime);
        }
        return lists;
    }

    /**
     * 取出所有的NeedAckAddFriendMessage 和 RecentlyAddFriendMessageList
     */
    public List<MessageModel> queryNeedAckAndRecentlyAddFriendMessageList() {
        String[] needtypes = getWhereValues(ContactService.getInstance().getNeedAddType());
        String[] nedacktypes = getWhereValues(ContactService.getInstance().getNeedAckType());

        List<MessageModel> lists = null;
        if ((needtypes == null) && (nedacktypes == null)) {
            lists = new ArrayList<MessageModel>();
        } else {
            // This array starts as null but is always replaced below, since at least one
            // of the two type arrays is non-null here.
            String whereValues[] = null;
            if ((needtypes == null) && (nedacktypes != null)) {
                whereValues = nedacktypes;
            }
            if ((nedacktypes == null) && (needtypes != null)) {
                whereValues = needtypes;
            }

            // Both sets present: add types come first, then ack types. A value in both sets
            // appears twice in the IN list, which does not change the match.
            if ((nedacktypes != null) && (needtypes != null)) { // 合并
                whereValues = Arrays.copyOf(needtypes, needtypes.length + nedacktypes.length);
                System.arraycopy(nedacktypes, 0, whereValues, needtypes.length, nedacktypes.length);
            }
            String incontent = "";
            for (int i = 0; i < whereValues.length; i++) {
                if (i != 0) // 第一个不要添加分割
                {
                    incontent += ",";
                }
                incontent += whereValues[i];
            }
            String selectionMessageOpType = " intData1 IN( " + incontent + " ) " + " and deleted=0";
            lists = queryList(null, selectionMessageOpType, null, selectionSqlSortMessageTime);
        }
        return lists;
    }

    /**
     * @name 更新某条消息的阅读状态
     */
    public int updateMessageStatus(long messagId, boolean hasRead) {
        ContentValues values = new ContentValues();
        values.put("hasRead", hasRead ? 1 : 0);
        String[] selectionArgs = {Long.toString(messagId)};
        return update(values, selectionSqlMessageId, selectionArgs);
    }

    /**
     * @name 更新所有消息的阅读状态
     */
    public int updateAllMessageStatus(boolean hasRead) {
        ContentValues values = new ContentValues();
        values.put("hasRead", hasRead ? 1 : 0);
        return update(values, null, null);
    }

    /**
     * @name 更新所有系统消息的阅读状态
     */
    public int updateSysMessageStatus(boolean hasRead) {
        ContentValues values = new ContentValues();
        values.put("hasRead", hasRead ? 1 : 0);
        String[] selectionArgs = {Long.toString(0)};
        // Any row whose intData1 is not 0 counts as a system message here, while common messages
        // have intData1 = 0.
        return update(values, selectionSqlSystemMessage, selectionArgs);
    }

    /**
     * @name 根据用户ID列表更新消息状态
     */
    public int updateMessageStatusByUsers(String selection, String[] selectionArgs,
                                          boolean hasRead) {
        // A null or empty argument array returns 0 without touching the table, so a caller can
        // never mark every row by mistake through this path.
        if (selectionArgs == null || selectionArgs.length < 1) {
            return 0;
        }

        ContentValues values = new ContentValues();
        // hasRead is stored as a double here, unlike the integer 1/0 used by the other status
        // updates.
        values.put("hasRead", hasRead ? 1.0 : 0.0);

        return update(values, selection, selectionArgs);
    }

    /**
     * 根据用户ID更新消息状态
     *
     * @param accountId
     * @param hasRead
     */
    public int updateMessageStatusByUser(String accountId, boolean hasRead) {
        // An empty account id returns 0 without an update. Only non-system, non-deleted rows of
        // that conversation are changed.
        if (TextUtils.isEmpty(accountId)) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("hasRead", hasRead ? 1 : 0);
        String[] selectionArgs = {accountId};
        return update(values, selectionSqlConversationIdFilterDeleteAndSys, selectionArgs);
    }

    /**
     * 查询所有普通消息
     */
    public List<MessageModel> queryAllCommonMessageList() {
        // These values are built but not used; the filter comes only from the selection arguments.
        ContentValues values = new ContentValues();
        values.put("intData1", 0);
        String[] selectionArgs = {Long.toString(0)};
        return queryList(null, selectionSqlCommonMessage, selectionArgs, null);
    }

    /**
     * 根据messageId查询消息
     *
     * @param messagId
     */
    public MessageModel queryMessageByMessageId(long messagId) {
        String[] whereValues = {Long.toString(messagId)};
        return (MessageModel) query(null, MessageDao.selectionSqlMessageId,
                whereValues, null);
    }

    /**
     * @name 查询最近的若干条消息
     */
    public List<MessageModel> queryConversationListByNum(
            String conversationId, int num) {
        String[] selectionArgs = {conversationId, Integer.toString(num)};
        return queryByArgs(selectionSqlGetListByNum, selectionArgs);
    }

    /**
     * @param timestamp 起始时间戳 单位：秒
     * @param num       查询条数
     * @name 根据时间戳查询历史消息列表
     */
    public List<MessageModel> queryConversationListByTimeAndNum(
            String conversationId, long timestamp, int num) {
        // The timestamp parameter is in seconds while the time column is compared in milliseconds,
        // for example 1700000000 s becomes 1700000000000. This query filters out deleted
        // rows.
        String[] selectionArgs = {conversationId, Long.toString(timestamp * 1000),
                Integer.toString(num)};

        List<MessageModel> messages = queryByArgs(
                selectionSqlGetListByTimeAndNum, selectionArgs);
        if (messages != null) {
            // Rows come newest first to make the limit take the latest ones, then are reversed so
            // the caller gets oldest first.
            Collections.reverse(messages);
        }

        return messages;
    }

    /**
     * @param consversationId
     * @name query the earliest message by consversationId
     * @result List<MessageModel>
     */
    public List<MessageModel> queryLastMessageByConversationId(
            String consversationId) {
        // Ascending order with limit 1 returns the earliest message despite the method name, and
        // it includes deleted and system rows.
        String selectionSql = "select * from message where conversationId=? order by time asc limit 1";
        String[] selectionArgs = {consversationId};
        return queryByArgs(selectionSql, selectionArgs);
    }

    /**
     * @param firstResult start position base 0
     * @param maxResult   maximum record count
     * @name query message list by page, ordered by time
     */
    public List<MessageModel> queryPageMessageListByConversationId(
            String consversationId, int firstResult, int maxResult, boolean isSystemMessage) {

        // messageId is a second sort key so that messages with equal time keep a stable page order
        // across calls.
        String selectionSql = "select *  from message where conversationId=? and intData1 =0 order by time desc, messageId desc limit ?,?";
        String[] selectionArgs = {consversationId,
                Integer.toString(firstResult), Integer.toString(maxResult)};

        // The system branch ignores the conversation id and has no order by, so paging order is up
        // to SQLite.
        if (isSystemMessage) {
            selectionSql = "select *  from message where  mimeType= -1  limit ?,? ";
            selectionArgs = new String[]{Integer.toString(firstResult),
                    Integer.toString(maxResult)};
        }

        return queryByArgs(selectionSql, selectionArgs);
    }

    public List<MessageModel> queryTimeMessageListByConversationId(
            String consversationId, long time, int size, boolean isSystemMessage) {

        // size and isSystemMessage are not used; the page size is fixed at 20 rows before the
        // given time.
        String selectionSql = "select *  from message where conversationId=? and intData1 =0 and time < ? and deleted=0 order by time desc, messageId desc limit 0,20";
        String[] selectionArgs = {consversationId, Long.toString(time)};

        return queryByArgs(selectionSql, selectionArgs);
    }

    /**
     * @param consversationId
     * @name queryMessageAmountByConversationId
     * @result int
     */
    public int getAllMsgNumByConversationId(String consversationId) {
        String[] selectionArgs = {consversationId};
        return queryCountByArgs(selectionAllMessageNumByConversationId,
                selectionArgs);
    }

    /**
     * @param consversationId
     * @name get early message by consversationId
     * @result int
     */
    public int getEarlyMsgByConversationId(String consversationId) {
        String[] selectionArgs = {consversationId};
        // This runs a min(time) query through the count helper, so the earliest time comes back
        // narrowed to an int.
        return queryCountByArgs(selectionEarlyMessageByConversationId,
                selectionArgs);
    }

    /**
     * @name 查询当前账户所有未读消息数(除去系统消息)
     */
    public int getAccountUnreadMessageNum() {
        return queryCountByArgs(selectionAccountUnreadMessageNum, null);
    }

    /**
     * @name 查询当前账户所有未读普通消息数
     */
    public int getAccountUnreadContractsMsgNum() {
        return queryCountByArgs(selectionAccountUnreadContractsMsgNum, null);
    }

    /**
     * @name 查询当前账户所有未读系统消息数
     */
    public int getAccountUnreadSysMsgNum() {
        return queryCountByArgs(selectionAccountUnreadSysMsgNum, null);
    }

    /**
     * @param consversationId
     * @name 查询未读消息数
     * @result int
     */
    public int getUnReadMsgNumByConversationId(String consversationId) {
        String[] selectionArgs = {consversationId};
        return queryCountByArgs(selectionUnreadMessageNumByConversationId, selectionArgs);
    }

    /**
     * 一次查询多个会话的未读消息数，结果为 会话ID-未读数 的Map。
     * <p/>
     * 没有未读消息的会话不会出现在返回的Map中。
     *
     * @param tribeIds
     */
    public Map<String, Integer> getUnReadMsgNumByConversationIds(
            String[] tribeIds) {
        Map<String, Integer> tribeUnreadMsgMap = new HashMap<String, Integer>();
        if (tribeIds == null || tribeIds.length < 1) {
            return tribeUnreadMsgMap;
        }

        // Builds one "?" per id so every id is bound, for example three ids give "in( ?, ?, ? ) ".
        // The loop closes the parenthesis on the last element, so the array must be non-empty,
        // which the check above ensures.
        StringBuffer sb = new StringBuffer(selectionUnreadMessageNumByConversationIds);
        for (int i = 0; i < tribeIds.length; i++) {
            if (i == tribeIds.length - 1) {
                sb.append("? ) ");
            } else {
                sb.append("?, ");
            }
        }

        // Groups by conversation, so a conversation with no unread common messages has no row and
        // is absent from the map.
        sb.append(" group by conversationId");

        Cursor cursor = null;
        SQLiteDatabase db = getSQLiteDB();
        // With no database the empty map is returned; a query error is logged and gives the empty
        // map or whatever was already read.
        if (db != null) {
            try {
                cursor = db.rawQuery(sb.toString(), tribeIds);
                if (cursor != null) {
                    // transferModelMap expects the cursor already on its first row; an empty
                    // cursor skips it and keeps the empty map.
                    if (cursor.moveToFirst()) {
                        tribeUnreadMsgMap = transferModelMap(cursor);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "query tribe unread message count error: ", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return tribeUnreadMsgMap;
    }

    /**
     * 转换为 会话ID-未读数 的Map
     *
     * @param cursor
     */
    private Map<String, Integer> transferModelMap(Cursor cursor) {
        Map<String, Integer> modelMap = new HashMap<String, Integer>();
        // Reads columns by the aliases cid and cmsg set in the grouped query; it is only valid for
        // that query's shape.
        while (!cursor.isAfterLast()) {

            String cid = cursor.getString(cursor.getColumnIndex("cid"));

            int msgNum = cursor.getInt(cursor.getColumnIndex("cmsg"));

            modelMap.put(cid, msgNum);

            cursor.moveToNext();
        }
        return modelMap;
    }


    protected MessageModel createModel_2(Cursor cursor) {
        MessageModel model = new MessageModel();
        // set value
        model.setMsgId(cursor.getLong(cursor.getColumnIndex("messageId")));
        model.setConversationId(cursor.getString(cursor.getColumnIndex("conversationId")));
        model.setAuthorId(cursor.getString(cursor.getColumnIndex("sendId")));
        model.setContent(cursor.getString(cursor.getColumnIndex("content")));
        model.setSubType(cursor.getInt(cursor.getColumnIndex("mimeType")));
        model.setHasRead(cursor.getInt(cursor.getColumnIndex("hasRead")));
        model.setHasSend(cursor.getInt(cursor.getColumnIndex("hasSend")));
        model.setHasDownload(cursor.getInt(cursor.getColumnIndex("hasDownLoad")));

        model.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        model.setmExtraStr1(cursor.getString(cursor.getColumnIndex("stringData1")));
        model.setmExtraStr2(cursor.getString(cursor.getColumnIndex("stringData2")));
        model.setmExtraStr3(cursor.getString(cursor.getColumnIndex("stringData3")));
        model.setmExtraInt1(cursor.getInt(cursor.getColumnIndex("intData1")));
        model.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));

        model.setFileSize(cursor.getInt(cursor.getColumnIndex("mediaSize")));
        model.setPlayTime(cursor.getInt(cursor.getColumnIndex("duration")));
        model.setImagePreviewUrl(cursor.getString(cursor.getColumnIndex("imagePreUrl")));
        model.setWidth(cursor.getInt(cursor.getColumnIndex("imageWidth")));
        model.setHeight(cursor.getInt(cursor.getColumnIndex("imageHeight")));
        model.setLongitude(cursor.getInt(cursor.getColumnIndex("longitude")));
        model.setLatitude(cursor.getInt(cursor.getColumnIndex("latitude")));

        return model;
    }

    protected ContentValues createContentValues(MessageModel model) {
        ContentValues values = new ContentValues();
        values.put("messageId", model.getMsgId());
        values.put("conversationId", model.getConversationId());
        values.put("sendId", model.getAuthorId());
        values.put("content", model.getContent());
        values.put("mimeType", model.getMimeType());
        // The second put for the same key replaces the first, so the stored mimeType is always the
        // sub type; getMimeType() never reaches the row. Readers map mimeType back through
        // setSubType, which keeps the round trip consistent.
        values.put("mimeType", model.getSubType());
        values.put("hasRead", model.getHasRead());
        values.put("hasSend", model.getHasSend());
        values.put("hasDownLoad", model.getDownloadState());
        values.put("time", model.getTime());
        values.put("isCloudMsg", model.isCloud());
        values.put("block", model.getBlob());

        values.put("stringData1", model.getmExtraStr1());
        values.put("stringData2", model.getmExtraStr2());
        values.put("stringData3", model.getmExtraStr3());
        values.put("intData1", model.getmExtraInt());
        values.put("deleted", model.getDeleted());

        values.put("mediaSize", model.getFileSize());
        values.put("duration", model.getPlayTime());
        values.put("imagePreUrl", model.getImagePreUrl());
        values.put("imageWidth", model.getWidth());
        values.put("imageHeight", model.getHeight());
        values.put("longitude", model.getLongitude());
        values.put("latitude", model.getLatitude());

        return values;
    }

    /**
     * Releases the shared instance and clears it so the next getInstance builds a new one.
     */
    public static synchronized void destory() {
        if (sDAO != null) {
            sDAO.destroy();
        }
        sDAO = null;
    }

    /**
     * 获取主URI
     */
    @Override
    protected Uri getBaseUri() {
        return WXMessagesConstract.Messages.CONTENT_URI;
    }

    public int readTribeMessage(long tribeId, boolean hasRead) {
        ContentValues values = new ContentValues();
        values.put("hasRead", hasRead ? 1.0 : 0.0);
        String[] selectionArgs = {Long.toString(tribeId)};
        // The tribe id is bound as text and matched against conversationId; system and deleted
        // rows are left alone.
        return update(values, selectionSqlConversationIdFilterDeleteAndSys, selectionArgs);
    }

    public int updateMessageSendStatus(long messagId, int hasSend) {
        ContentValues values = new ContentValues();
        values.put("hasSend", hasSend);
        String[] selectionArgs = {Long.toString(messagId)};
        return update(values, selectionSqlMessageId, selectionArgs);
    }

    public int updateMessageSendInfo(long messageId, String contenturl, String previewurl, int hasSend) {
        ContentValues values = new ContentValues();
        values.put("content", contenturl);
        values.put("imagePreUrl", previewurl);
        values.put("hasSend", hasSend);
        String[] selectionArgs = {Long.toString(messageId)};
        return update(values, selectionSqlMessageId, selectionArgs);
    }

}
