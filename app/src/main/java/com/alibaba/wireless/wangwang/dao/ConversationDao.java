/*
 * Stores and reads chat conversation rows for one login through the BaseDao helpers, converting
 * between ConversationModel objects and ContentValues or cursor rows. One shared instance is
 * handed out by getInstance and cleared by destory, and most of its writing methods synchronize on
 * that instance. List reads run two raw queries, one joining conversations to contact users and
 * one joining them to tribes. mergeConversation combines the two results so that a tribe entry
 * replaces a contact entry with the same id. Writes either insert full rows through
 * createContentValues or patch existing rows with only the fields that updateDataModel finds set,
 * and batchSaveConversation chooses between these for each item.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.wireless.wangwang.db.WXConversationsConstract;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * Supplies the table-specific BaseDao overrides: model and values conversion, cursor-to-model
 * mapping, database name and base URI.
 */
public class ConversationDao extends BaseDao
{
  /**
   * Shared instance, created, reinitialised and cleared only inside the class-locked static
   * methods getInstance and destory.
   */
  private static ConversationDao sDAO;
  protected static final String TAG = "ConversationDao";
  /**
   * A left join, so a conversation with no matching user row still appears, with its b.* columns
   * null.
   */
  private static final String selectionSqlGetList = "select a.conversationId,a.conversationName,a.content,a.userIds,a.memberTime,a.messageTime,a.timestamp,a.unReadCount,a.unReadSenders,a.extendData,a.top,a.messageType,a.Type,a.displayMode,b.userId,b.nickName,b.headPath,b.selfDesc,b.email,b.groupId,b.hadHead,b.onLineStatus from  conversation a left join user b on a.conversationId = b.userId  order by a.timestamp desc ";
  private static final String selectionSqlconversationId = "conversationId=? ";
  /**
   * The comma join with an ON clause acts as an inner join, so only conversations that have a
   * matching wwTribe row are returned.
   */
  private static final String SQL_CONVERSATION_TRIBE_INFO = "select a.conversationId,a.conversationName,a.content,a.userIds,a.memberTime,a.messageTime,a.timestamp,a.unReadCount,a.unReadSenders,a.extendData,a.top,a.messageType,a.Type,a.displayMode,b.tribeid,b.tribeName,b.tribeIcon,b.tribeDesc,b.tribeBulletin,b.recType from  conversation a, wwTribe b on a.conversationId = b.tribeid  order by a.timestamp desc ";
  private static final String selectionSqlGetListByNum = "select a.conversationId,a.conversationName,a.content,a.userIds,a.memberTime,a.messageTime,a.timestamp,a.unReadCount,a.unReadSenders,a.extendData,a.top,a.messageType,a.Type,a.displayMode,b.userId,b.nickName,b.headPath,b.selfDesc,b.email,b.groupId,b.hadHead,b.onLineStatus from  conversation a left join user b on a.conversationId = b.userId  order by a.timestamp desc limit 0,? ";
  private static final String selectionSqlMessageTime = "select a.conversationId,a.conversationName,a.content,a.userIds,a.memberTime,a.messageTime,a.timestamp,a.unReadCount,a.unReadSenders,a.extendData,a.top,a.messageType,a.Type,a.displayMode,b.userId,b.nickName,b.headPath,b.selfDesc,b.email,b.groupId,b.hadHead,b.onLineStatus  from  conversation a left join user b on a.conversationId = b.userId  where a.messageTime > ?";
  private static final String selectionSqlSortTime = "messageTime desc ";
  /**
   * Rows whose displayMode is 'number' or null are summed here, except rows whose Type is 6.
   */
  private static final String selectUnreadMsgNum = "select sum(unReadCount) from conversation where (displayMode = 'number' or displayMode is null) and Type <> 6";
  /**
   * Rows in 'point' mode are summed separately, so no row is counted by both this query and the
   * one above.
   */
  private static final String selectUnreadPointMsgNum = "select sum(unReadCount) from conversation where displayMode = 'point'";

  /**
   * The cast makes Java pick the ConversationModel overload; without it the call would resolve to
   * this method again. A non-ConversationModel argument throws ClassCastException.
   */
  @Override
  protected ContentValues createContentValues(Object o)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    return createContentValues((ConversationModel) o);
  }

  /**
   * Same cast-and-delegate pattern as createContentValues, targeting the partial-update overload.
   */
  @Override
  protected ContentValues updateDataModel(Object o)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    return updateDataModel((ConversationModel) o);
  }

  /**
   * Reads columns by name, so the same mapper serves plain table queries and both join queries;
   * the conversation columns are shared by all of them.
   */
  @Override
  protected ConversationModel createModel(Cursor cursor)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ConversationModel conversationModel = new ConversationModel();
    String id = cursor.getString(cursor.getColumnIndex("conversationId"));
    conversationModel.setConversationId(id);
    conversationModel.setConversationName(cursor.getString(cursor.getColumnIndex("conversationName")));
    conversationModel.setUserIds(cursor.getString(cursor.getColumnIndex("userIds")));
    conversationModel.setContent(cursor.getString(cursor.getColumnIndex("content")));
    String displayMode = cursor.getString(cursor.getColumnIndex("displayMode"));
    conversationModel.setDisplayMode(displayMode);
    long memberTime = cursor.getLong(cursor.getColumnIndex("memberTime"));
    conversationModel.setMemberTime(memberTime);
    long messageTime = cursor.getLong(cursor.getColumnIndex("messageTime"));
    conversationModel.setMessageTime(messageTime);
    long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
    conversationModel.setTimestamp(timestamp);
    conversationModel.setUnReadCount(cursor.getInt(cursor.getColumnIndex("unReadCount")));
    conversationModel.setUnReadSenders(cursor.getString(cursor.getColumnIndex("unReadSenders")));
    conversationModel.setExtendData(cursor.getString(cursor.getColumnIndex("extendData")));
    long top = cursor.getLong(cursor.getColumnIndex("top"));
    conversationModel.setTopTime(top);
    int messageType = cursor.getInt(cursor.getColumnIndex("messageType"));
    conversationModel.setMessageType(messageType);
    int conversationType = cursor.getInt(cursor.getColumnIndex("Type"));
    conversationModel.setConversationType(conversationType);
    // tribe rows carry tribeIcon/recType, contact rows carry headPath
    if (cursor.getColumnIndex("tribeIcon") > 0)
      conversationModel.setHeadPath(cursor.getString(cursor.getColumnIndex("tribeIcon")));
    // Cursor.getColumnIndex returns -1 for an absent column, so the > 0 test checks that the
    // column is present; recType only exists in the tribe query.
    if (cursor.getColumnIndex("recType") > 0)
    {
      int recType = cursor.getInt(cursor.getColumnIndex("recType"));
      conversationModel.setRecType(recType);
    }
    // headPath only exists in the contact join and is null when the left join found no user row;
    // tribe cursors lack it, so tribeIcon from above stands.
    if (cursor.getColumnIndex("headPath") > 0)
      conversationModel.setHeadPath(cursor.getString(cursor.getColumnIndex("headPath")));
    return conversationModel;
  }

  /**
   * Builds a UserModel from whichever joined user or tribe columns the cursor carries, then copies
   * only its online status onto the conversation.
   */
  private void createRelatedUserModel(Cursor cursor, ConversationModel conversationModel)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    UserModel userModel = new UserModel();
    if (cursor.getColumnIndex("userId") > 0)
      userModel.setLoginId(cursor.getString(cursor.getColumnIndex("userId")));
    if (cursor.getColumnIndex("tribeIcon") > 0)
      userModel.setHeadPath(cursor.getString(cursor.getColumnIndex("tribeIcon")));
    if (cursor.getColumnIndex("headPath") > 0)
      userModel.setHeadPath(cursor.getString(cursor.getColumnIndex("headPath")));
    // tribeIcon is applied again after headPath, so when a cursor carries both, the tribe icon is
    // the one kept.
    if (cursor.getColumnIndex("tribeIcon") > 0)
      userModel.setHeadPath(cursor.getString(cursor.getColumnIndex("tribeIcon")));
    if (cursor.getColumnIndex("selfDesc") > 0)
      userModel.setSelfDesc(cursor.getString(cursor.getColumnIndex("selfDesc")));
    if (cursor.getColumnIndex("email") > 0)
      userModel.setEmail(cursor.getString(cursor.getColumnIndex("email")));
    if (cursor.getColumnIndex("groupId") > 0)
    {
      long groupId = cursor.getLong(cursor.getColumnIndex("groupId"));
      userModel.setGroupId(groupId);
    }
    if (cursor.getColumnIndex("hadHead") > 0)
    {
      int hadHead = cursor.getInt(cursor.getColumnIndex("hadHead"));
      userModel.setHadHead(hadHead);
    }
    if (cursor.getColumnIndex("onLineStatus") > 0)
    {
      int onLineStatus = cursor.getInt(cursor.getColumnIndex("onLineStatus"));
      userModel.setOnLineStatus(onLineStatus);
    }
    // If the cursor has no onLineStatus column, this copies whatever default UserModel gives.
    int onLineStatus = userModel.getOnLineStatus();
    conversationModel.setOnLineStatus(onLineStatus);
  }

  private ConversationDao(ContentResolver contentResolver, String loginId)
  {
    super(contentResolver, loginId);
  }

  /**
   * Creates the instance on first use; later calls keep the same object and re-run initDAO with
   * the new resolver and login id, so every holder of the instance sees the switch.
   */
  public static synchronized ConversationDao getInstance(ContentResolver resolver, String loginId)
  {
    if (sDAO == null)
      sDAO = new ConversationDao(resolver, loginId);
    else
      sDAO.initDAO(resolver, loginId);
    return sDAO;
  }

  /**
   * Builds a partial update: null strings and negative numbers are left out, so those columns keep
   * their stored values. memberTime and messageTime are never written here. Example: a model with
   * id "x", unReadCount 2 and timestamp -1 yields {conversationId=x, unReadCount=2}, plus any
   * other set fields, but no timestamp.
   */
  protected ContentValues updateDataModel(ConversationModel conversationModel)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentValues values = new ContentValues();
    if (conversationModel.getConversationId() != null)
      values.put("conversationId", conversationModel.getConversationId());
    if (conversationModel.getContent() != null)
      values.put("content", conversationModel.getContent());
    // The test is >= 0, so a count of 0 is written and resets the stored count.
    if (conversationModel.getUnReadCount() >= 0)
      values.put("unReadCount", Integer.valueOf(conversationModel.getUnReadCount()));
    if (conversationModel.getUserIds() != null)
      values.put("userIds", conversationModel.getUserIds());
    if (conversationModel.getUnReadSenders() != null)
      values.put("unReadSenders", conversationModel.getUnReadSenders());
    if (conversationModel.getExtendData() != null)
      values.put("extendData", conversationModel.getExtendData());
    if (conversationModel.getConversationName() != null)
      values.put("conversationName", conversationModel.getConversationName());
    if (conversationModel.getDisplayMode() != null)
      values.put("displayMode", conversationModel.getDisplayMode());
    if (conversationModel.getTimestamp() >= 0L)
      values.put("timestamp", Long.valueOf(conversationModel.getTimestamp()));
    if (conversationModel.getMessageType() >= 0)
      values.put("messageType", Integer.valueOf(conversationModel.getMessageType()));
    if (conversationModel.getConversationType() >= 0)
      values.put("Type", Integer.valueOf(conversationModel.getConversationType()));
    if (conversationModel.getTopTime() >= 0L)
      values.put("top", Long.valueOf(conversationModel.getTopTime()));
    return values;
  }

  /**
   * Returns null for a null model; otherwise returns whatever URI the base insert reports.
   */
  public synchronized Uri insertConversation(ConversationModel conversationModel)
  {
    Uri uri = null;
    if (conversationModel == null)
      return uri;
    uri = insert(conversationModel);
    return uri;
  }

  /**
   * Unlike updateDataModel, this writes every column, nulls and negatives included, and also
   * writes memberTime and messageTime.
   */
  protected ContentValues createContentValues(ConversationModel conversationModel)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentValues values = new ContentValues();
    values.put("conversationId", conversationModel.getConversationId());
    values.put("conversationName", conversationModel.getConversationName());
    values.put("userIds", conversationModel.getUserIds());
    values.put("content", conversationModel.getContent());
    values.put("memberTime", Long.valueOf(conversationModel.getMemberTime()));
    values.put("messageTime", Long.valueOf(conversationModel.getMessageTime()));
    values.put("timestamp", Long.valueOf(conversationModel.getTimestamp()));
    values.put("unReadCount", Integer.valueOf(conversationModel.getUnReadCount()));
    values.put("unReadSenders", conversationModel.getUnReadSenders());
    values.put("extendData", conversationModel.getExtendData());
    values.put("top", Long.valueOf(conversationModel.getTopTime()));
    values.put("messageType", Integer.valueOf(conversationModel.getMessageType()));
    values.put("Type", Integer.valueOf(conversationModel.getConversationType()));
    values.put("displayMode", conversationModel.getDisplayMode());
    return values;
  }

  /**
   * Matches rows by conversationId and returns the number updated, or 0 when the model or its id
   * is null.
   */
  public synchronized int updateConversation(ConversationModel conversationModel)
  {
    int count = 0;
    if (conversationModel == null)
      return count;
    if (conversationModel.getConversationId() == null)
      return count;
    String selection = "conversationId=? ";
    String[] args = new String[1];
    String conversationId = conversationModel.getConversationId();
    args[0] = conversationId;
    int updated = update(conversationModel, selection, args);
    count = updated;
    return count;
  }

  /**
   * Marks a conversation read by zeroing its unReadCount; true only if at least one row matched
   * the id.
   */
  public synchronized boolean setUnReadCountStatus(String conversationId)
  {
    boolean updated = false;
    if (conversationId == null)
      return updated;
    ContentValues values = new ContentValues();
    Integer zero = Integer.valueOf(0);
    values.put("unReadCount", zero);
    String selection = "conversationId=? ";
    String[] args = new String[1];
    args[0] = conversationId;
    int count = update(values, selection, args);
    updated = count > 0;
    return updated;
  }

  /**
   * Total for the numeric unread badge; see selectUnreadMsgNum for which rows count.
   */
  public synchronized int getUnReadMsgNum()
  {
    return queryCountByArgs("select sum(unReadCount) from conversation where (displayMode = 'number' or displayMode is null) and Type <> 6", null);
  }

  /**
   * Sum over point-mode rows only; the caller receives the summed count, not a flag.
   */
  public synchronized int getUnReadPointMsgStatus()
  {
    return queryCountByArgs("select sum(unReadCount) from conversation where displayMode = 'point'", null);
  }

  /**
   * Each item is looked up by id. Items not stored yet are collected and inserted together, while
   * stored ones are updated one by one with their stored top time kept. The return value is only
   * the batchInsert result for the new items; updates are not counted.
   */
  public synchronized int batchSaveConversation(List<ConversationModel> list)
  {
    int resultCount = 0;
    if (list == null)
      return resultCount;
    if (list.size() == 0)
      return resultCount;
    List<ConversationModel> insertList = new ArrayList<ConversationModel>();
    for (int i = 0; i < list.size(); i++)
    {
      String conversationId = list.get(i).getConversationId();
      // The lookup runs against the stored table, not against earlier items in this list, so two
      // new items with the same id are both queued for insert.
      ConversationModel conversationModel = queryConversationByConversationId(conversationId);
      if (conversationModel == null)
      {
        insertList.add(list.get(i));
      }
      else
      {
        // keep the stored top value when updating an existing conversation
        long top = conversationModel.getTopTime();
        list.get(i).setTopTime(top);
        updateConversation(list.get(i));
      }
    }
    // Runs even when insertList is empty, so the result then comes from batchInsert on an empty
    // list.
    int inserted = batchInsert(insertList);
    resultCount = inserted;
    return resultCount;
  }

  /**
   * The contact query is limited to num rows, but the tribe query is not. Tribes are appended
   * after contacts by mergeConversation, and the total is then cut to num. Example: num=2,
   * contacts [A,B], tribes [T] gives [A,B,T], trimmed to [A,B].
   */
  public List<ConversationModel> queryConversationListByNum(int num)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    String[] whereValue = new String[1];
    // The limit is passed as a string bind argument for the LIMIT 0,? clause.
    String limit = Integer.toString(num);
    whereValue[0] = limit;
    List<ConversationModel> contactList = queryByArgs("select a.conversationId,a.conversationName,a.content,a.userIds,a.memberTime,a.messageTime,a.timestamp,a.unReadCount,a.unReadSenders,a.extendData,a.top,a.messageType,a.Type,a.displayMode,b.userId,b.nickName,b.headPath,b.selfDesc,b.email,b.groupId,b.hadHead,b.onLineStatus from  conversation a left join user b on a.conversationId = b.userId  order by a.timestamp desc limit 0,? ", whereValue);
    String tribeSql = "select a.conversationId,a.conversationName,a.content,a.userIds,a.memberTime,a.messageTime,a.timestamp,a.unReadCount,a.unReadSenders,a.extendData,a.top,a.messageType,a.Type,a.displayMode,b.tribeid,b.tribeName,b.tribeIcon,b.tribeDesc,b.tribeBulletin,b.recType from  conversation a, wwTribe b on a.conversationId = b.tribeid  order by a.timestamp desc ";
    List<ConversationModel> tribeList = queryByArgs(tribeSql, null);
    new ArrayList<ConversationModel>();
    List<ConversationModel> total = mergeConversation(contactList, tribeList);
    if (total.size() > num)
      total = total.subList(0, num);
    return total;
  }

  /**
   * Returns a new list: contacts first, then every tribe conversation. Example: contacts [A,B,C],
   * tribes [B'] with B' sharing B's id gives [A,C,B'].
   */
  public synchronized List<ConversationModel> mergeConversation(List<ConversationModel> conversations, List<ConversationModel> tribeConversations)
  {
    List<ConversationModel> total = new ArrayList<ConversationModel>();
    if (conversations != null)
      total.addAll(conversations);
    if (tribeConversations != null)
    {
      Iterator<ConversationModel> typeIterator = tribeConversations.iterator();
      while (typeIterator.hasNext())
      {
        ConversationModel tribeModel = typeIterator.next();
        // Every tribe model is given type 3 whatever its stored Type column holds; this changes
        // the caller's objects in place.
        tribeModel.setConversationType(3);
      }
      int tribeCount = tribeConversations.size();
      if (tribeCount > 0)
      {
        // tribe entries replace contact entries with the same conversation id
        HashMap<String, ConversationModel> tribeIds = new HashMap<String, ConversationModel>();
        Iterator<ConversationModel> tribeIterator = tribeConversations.iterator();
        while (tribeIterator.hasNext())
        {
          ConversationModel tribeModel = tribeIterator.next();
          String conversationId = tribeModel.getConversationId();
          tribeIds.put(conversationId, tribeModel);
        }
        // Removal goes through the iterator, which is what allows removing from total while
        // iterating it.
        Iterator<ConversationModel> totalIterator = total.iterator();
        while (totalIterator.hasNext())
          if (tribeIds.get(totalIterator.next().getConversationId()) != null)
            totalIterator.remove();
      }
      // Tribe entries go at the end, so the merged list is not in one overall timestamp order even
      // though each query sorts by timestamp.
      total.addAll(tribeConversations);
    }
    return total;
  }

  /**
   * A plain table query through queryList with no join, so no user or tribe columns are present;
   * it sorts by messageTime, unlike the join queries, which sort by timestamp.
   */
  public List<ConversationModel> queryAllConversationList()
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    String orderBy = "messageTime desc ";
    return queryList(null, null, null, orderBy);
  }

  /**
   * Returns conversations whose messageTime is strictly greater than the given value, joined with
   * contact users only; tribe rows are not merged in.
   */
  public List<ConversationModel> queryConversationListByTime(long messageTime)
  {
    String sql = "select a.conversationId,a.conversationName,a.content,a.userIds,a.memberTime,a.messageTime,a.timestamp,a.unReadCount,a.unReadSenders,a.extendData,a.top,a.messageType,a.Type,a.displayMode,b.userId,b.nickName,b.headPath,b.selfDesc,b.email,b.groupId,b.hadHead,b.onLineStatus  from  conversation a left join user b on a.conversationId = b.userId  where a.messageTime > ?";
    String[] whereValue = new String[1];
    String time = Long.toString(messageTime);
    whereValue[0] = time;
    return queryByArgs(sql, whereValue);
  }

  /**
   * Deletes the rows matching the id through the base delete and returns that call's count.
   */
  public synchronized int deleteContactsbyId(String conversationId)
  {
    String selection = "conversationId=? ";
    String[] whereValue = new String[1];
    whereValue[0] = conversationId;
    return delete(selection, whereValue);
  }

  /**
   * Goes straight to the SQLiteDatabase from getSQLiteDB rather than the base delete; a null where
   * clause removes every row, and the deleted-row count is returned.
   */
  public synchronized int deleteAllRecord()
  {
    SQLiteDatabase db = getSQLiteDB();
    String tableName = "conversation";
    String whereClause = null;
    String[] whereArgs = null;
    return db.delete(tableName, whereClause, whereArgs);
  }

  /**
   * Overwrites messageTime for the id and ignores how many rows changed; a null id does nothing.
   * Unlike most writers here, this method is not synchronized.
   */
  public void setMsgEarlyTime(String conversationId, long messageTime)
  {
    if (conversationId == null)
      return;
    ContentValues values = new ContentValues();
    Long time = Long.valueOf(messageTime);
    values.put("messageTime", time);
    String selection = "conversationId=? ";
    String[] args = new String[1];
    args[0] = conversationId;
    update(values, selection, args);
  }

  /**
   * Returns 0 when the id is null or when the query yields no model; otherwise returns the stored
   * messageTime.
   */
  public long getMsgEarlyTime(String conversationId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    long messageTime = 0L;
    if (conversationId == null)
      return messageTime;
    String selection = "conversationId=? ";
    String[] whereValue = new String[1];
    whereValue[0] = conversationId;
    ConversationModel conversationModel = (ConversationModel)query(null, selection, whereValue, null);
    if (conversationModel != null)
    {
      long time = conversationModel.getMessageTime();
      messageTime = time;
    }
    return messageTime;
  }

  /**
   * The result is whatever the base query yields for the id; batchSaveConversation treats a null
   * result as "not stored yet".
   */
  public ConversationModel queryConversationByConversationId(String conversationId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    String selection = "conversationId=? ";
    String[] whereValue = new String[1];
    whereValue[0] = conversationId;
    return (ConversationModel)query(null, selection, whereValue, null);
  }

  /**
   * The database name is the login id held by the base, so each login reads and writes its own
   * database.
   */
  @Override
  protected String getDBName()
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    return this.mLoginId;
  }

  /**
   * Base content URI used by the inherited resolver operations for this table.
   */
  @Override
  protected Uri getBaseUri()
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    return WXConversationsConstract.Conversations.CONTENT_URI;
  }

  /**
   * Releases the shared instance through destroy and clears the reference, so the next getInstance
   * builds a fresh one.
   */
  public static synchronized void destory()
  {
    if (sDAO != null)
      sDAO.destroy();
    sDAO = null;
  }

  /**
   * Same merge as queryConversationListByNum but with no limit on either query, so every contact
   * and tribe conversation is returned.
   */
  public List<ConversationModel> queryConversationList()
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    List<ConversationModel> contactList = queryByArgs("select a.conversationId,a.conversationName,a.content,a.userIds,a.memberTime,a.messageTime,a.timestamp,a.unReadCount,a.unReadSenders,a.extendData,a.top,a.messageType,a.Type,a.displayMode,b.userId,b.nickName,b.headPath,b.selfDesc,b.email,b.groupId,b.hadHead,b.onLineStatus from  conversation a left join user b on a.conversationId = b.userId  order by a.timestamp desc ", null);
    String tribeSql = "select a.conversationId,a.conversationName,a.content,a.userIds,a.memberTime,a.messageTime,a.timestamp,a.unReadCount,a.unReadSenders,a.extendData,a.top,a.messageType,a.Type,a.displayMode,b.tribeid,b.tribeName,b.tribeIcon,b.tribeDesc,b.tribeBulletin,b.recType from  conversation a, wwTribe b on a.conversationId = b.tribeid  order by a.timestamp desc ";
    List<ConversationModel> tribeList = queryByArgs(tribeSql, null);
    new ArrayList<ConversationModel>();
    return mergeConversation(contactList, tribeList);
  }
}
