// Stand-in for the IM SDK class ConversationModel (com.alibaba.mobileim.lib.model.conversation.ConversationModel):
// one row of the local conversation table (columns of the tree's ConversationsConstract), built from an id or
// read from a cursor, and written back through getContentValues. It names the tree's ConversationsConstract and
// the app's ConversationDraft, so it stays in src/main/java.
package com.alibaba.mobileim.lib.model.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract.Conversations;
import com.alibaba.mobileim.lib.presenter.account.IAccount;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationDraft;
import com.alibaba.mobileim.lib.presenter.conversation.IUnreadCountChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationModel {
    /** Separator of the user ids kept in the userIds column. */
    private static final String USER_ID_SPLIT = ",";

    private final IAccount account;
    private String conversationId;
    private String conversationName;
    private String content;
    private String latestAuthorId;
    private String latestAuthorName;
    private String[] userIds;
    private long messageTime;
    private String extraData;
    private String extraData1;
    private String extraData2;
    private int conversationSubType;
    private long msgReadTimeStamp;
    private int unReadCount;
    private int localUnreadCount;
    private YWConversationType conversationType = YWConversationType.P2P;
    private boolean supportConversation = true;
    private long setTopTime;
    private long latestOpTime;
    private int msgReceiveFlag;
    private ConversationDraft conversationDraft;
    private YWMessage lastestMessage;
    private final List<IYWConversationUnreadChangeListener> conversationUnreadChangeListeners =
            new CopyOnWriteArrayList<IYWConversationUnreadChangeListener>();
    private final List<IUnreadCountChangeListener> unreadCountChangeListeners =
            new CopyOnWriteArrayList<IUnreadCountChangeListener>();

    public ConversationModel(String conversationId, IAccount account) {
        this.conversationId = conversationId;
        this.account = account;
    }

    /** Reads the row the cursor stands on; a type code that no conversation kind has marks it unsupported. */
    public ConversationModel(Cursor cursor, IAccount account) {
        this.account = account;
        conversationId = string(cursor, Conversations.CONVERSATION_ID);
        conversationName = string(cursor, Conversations.CONVERSATION_NAME);
        content = string(cursor, Conversations.CONVERSATION_CONTENT);
        latestAuthorId = string(cursor, Conversations.CONVERSATION_LATEST_AUTHOR_ID);
        String ids = string(cursor, Conversations.CONVERSATION_USERIDS);
        userIds = TextUtils.isEmpty(ids) ? null : ids.split(USER_ID_SPLIT);
        messageTime = number(cursor, Conversations.CONVERSATION_MESSAGETIME);
        extraData = string(cursor, Conversations.CONVERSATION_EXTEND_DATA);
        msgReadTimeStamp = number(cursor, Conversations.CONVERSATION_READ_TIMESTAMP);
        unReadCount = (int) number(cursor, Conversations.CONVERSATION_UNREAD);
        localUnreadCount = (int) number(cursor, Conversations.CONVERSATION_EXTEND_INTDATA1);
        int type = (int) number(cursor, Conversations.CONVERSATION_TYPE);
        conversationType = null;
        for (YWConversationType t : YWConversationType.values()) {
            if (t.getValue() == type) {
                conversationType = t;
            }
        }
        supportConversation = conversationType != null && conversationType != YWConversationType.unknow;
        if (conversationType == null) {
            conversationType = YWConversationType.unknow;
        }
        setTopTime = number(cursor, Conversations.CONVERSATION_TOP);
        String draft = string(cursor, Conversations.CONVERSATION_DRAFT);
        conversationDraft = TextUtils.isEmpty(draft) ? null : new ConversationDraft(draft);
        latestOpTime = number(cursor, Conversations.CONVERSATION_OP_TIME);
        conversationSubType = (int) number(cursor, Conversations.CONVERSATION_SUB_TYPE);
        extraData1 = string(cursor, Conversations.CONVERSATION_EXTRA1);
        extraData2 = string(cursor, Conversations.CONVERSATION_EXTRA2);
        msgReceiveFlag = (int) number(cursor, Conversations.CONVERSATION_MSG_RECEIVE_FLAG);
    }

    private static String string(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 || cursor.isNull(i) ? null : cursor.getString(i);
    }

    private static long number(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 || cursor.isNull(i) ? 0 : cursor.getLong(i);
    }

    /** The row as the conversation table stores it. */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(Conversations.CONVERSATION_ID, conversationId);
        values.put(Conversations.CONVERSATION_NAME, conversationName);
        values.put(Conversations.CONVERSATION_CONTENT, content);
        values.put(Conversations.CONVERSATION_LATEST_AUTHOR_ID, latestAuthorId);
        values.put(Conversations.CONVERSATION_USERIDS, userIds == null ? null : TextUtils.join(USER_ID_SPLIT, userIds));
        values.put(Conversations.CONVERSATION_MESSAGETIME, messageTime);
        values.put(Conversations.CONVERSATION_EXTEND_DATA, extraData);
        values.put(Conversations.CONVERSATION_READ_TIMESTAMP, msgReadTimeStamp);
        values.put(Conversations.CONVERSATION_UNREAD, unReadCount);
        values.put(Conversations.CONVERSATION_EXTEND_INTDATA1, localUnreadCount);
        values.put(Conversations.CONVERSATION_TYPE, conversationType == null ? YWConversationType.unknow.getValue() : conversationType.getValue());
        values.put(Conversations.CONVERSATION_TOP, setTopTime);
        values.put(Conversations.CONVERSATION_DRAFT, conversationDraft == null ? null : conversationDraft.getContent());
        values.put(Conversations.CONVERSATION_OP_TIME, latestOpTime);
        values.put(Conversations.CONVERSATION_SUB_TYPE, conversationSubType);
        values.put(Conversations.CONVERSATION_EXTRA1, extraData1);
        values.put(Conversations.CONVERSATION_EXTRA2, extraData2);
        values.put(Conversations.CONVERSATION_MSG_RECEIVE_FLAG, msgReceiveFlag);
        return values;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public YWConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(YWConversationType conversationType) {
        this.conversationType = conversationType;
        this.supportConversation = conversationType != null && conversationType != YWConversationType.unknow;
    }

    /** Whether the stored kind is one this SDK knows. */
    public boolean isSupportConversation() {
        return supportConversation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLatestAuthorId() {
        return latestAuthorId;
    }

    public void setLatestAuthorId(String latestAuthorId) {
        this.latestAuthorId = latestAuthorId;
    }

    public String getLatestAuthorName() {
        return latestAuthorName;
    }

    public void setLatestAuthorName(String latestAuthorName) {
        this.latestAuthorName = latestAuthorName;
    }

    public String[] getUserIds() {
        return userIds;
    }

    public void setUserIds(String[] userIds) {
        this.userIds = userIds;
    }

    /** The other members' ids: the stored user ids without the account's own; for a one-to-one conversation with none stored, its id. */
    public String[] getContactLids() {
        String self = account == null ? null : account.getLid();
        List<String> ids = new ArrayList<String>();
        if (userIds != null) {
            for (String id : userIds) {
                if (!TextUtils.isEmpty(id) && !id.equals(self)) {
                    ids.add(id);
                }
            }
        }
        if (ids.isEmpty() && conversationType == YWConversationType.P2P && !TextUtils.isEmpty(conversationId)) {
            ids.add(conversationId);
        }
        return ids.toArray(new String[0]);
    }

    /** The group's number: the digits that end the conversation id (as in "tribe123"); 0 when there are none. */
    public long getTribeId() {
        String id = conversationId;
        if (id == null) {
            return 0;
        }
        int i = id.length();
        while (i > 0 && Character.isDigit(id.charAt(i - 1))) {
            i--;
        }
        if (i == id.length()) {
            return 0;
        }
        try {
            return Long.parseLong(id.substring(i));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Time of the latest message, in seconds. */
    public long getLatestTime() {
        return messageTime;
    }

    public long getLatestMsgTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public long getLatestOpTime() {
        return latestOpTime;
    }

    public void setLatestOpTime(long latestOpTime) {
        this.latestOpTime = latestOpTime;
    }

    public int getUnreadCount() {
        return unReadCount;
    }

    /** Sets the server-side unread count; the unread-count listeners hear the old and new value. */
    public void setUnReadCount(int unReadCount) {
        int old = this.unReadCount;
        this.unReadCount = unReadCount;
        notifyUnreadCount(old, unReadCount);
    }

    public int getLocalUnreadCount() {
        return localUnreadCount;
    }

    /** Sets the locally counted unread messages; the unread-count listeners hear the old and new value. */
    public void setLocalUnreadCount(int localUnreadCount) {
        int old = this.localUnreadCount;
        this.localUnreadCount = localUnreadCount;
        notifyUnreadCount(old, localUnreadCount);
    }

    private void notifyUnreadCount(int oldValue, int newValue) {
        if (oldValue == newValue) {
            return;
        }
        for (IUnreadCountChangeListener listener : unreadCountChangeListeners) {
            listener.onUnreadCountChange(oldValue, newValue);
        }
    }

    public void addUnreadCountChangeListener(IUnreadCountChangeListener listener) {
        if (listener != null && !unreadCountChangeListeners.contains(listener)) {
            unreadCountChangeListeners.add(listener);
        }
    }

    public void removeUnreadCountChangeListeners(IUnreadCountChangeListener listener) {
        unreadCountChangeListeners.remove(listener);
    }

    public long getMsgReadTimeStamp() {
        return msgReadTimeStamp;
    }

    public void setMsgReadTimeStamp(long msgReadTimeStamp) {
        this.msgReadTimeStamp = msgReadTimeStamp;
    }

    public long getSetTopTime() {
        return setTopTime;
    }

    public void setSetTopTime(long setTopTime) {
        this.setTopTime = setTopTime;
    }

    public boolean isTop() {
        return setTopTime > 0;
    }

    public ConversationDraft getConversationDraft() {
        return conversationDraft;
    }

    public void setConversationDraft(ConversationDraft conversationDraft) {
        this.conversationDraft = conversationDraft;
    }

    public YWMessage getLastestMessage() {
        return lastestMessage;
    }

    public void setLastestMessage(YWMessage lastestMessage) {
        this.lastestMessage = lastestMessage;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData1() {
        return extraData1;
    }

    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    public String getExtraData2() {
        return extraData2;
    }

    public void setExtraData2(String extraData2) {
        this.extraData2 = extraData2;
    }

    public int getConversationSubType() {
        return conversationSubType;
    }

    public void setConversationSubType(int conversationSubType) {
        this.conversationSubType = conversationSubType;
    }

    public List<IYWConversationUnreadChangeListener> getConversationUnreadChangeListeners() {
        return conversationUnreadChangeListeners;
    }
}
