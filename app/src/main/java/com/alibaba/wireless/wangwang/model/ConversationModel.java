package com.alibaba.wireless.wangwang.model;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Conversation entry for the chat list; sorts with pinned conversations first, then newest first.
 */
public class ConversationModel extends WXBaseModel implements IBaseData, Comparable<ConversationModel> {
    private static final long serialVersionUID = -5835215346059921904L;

    public String linkUrl;

    //会话id
    protected String conversationId;

    protected String conversationName;
    protected String content;
    protected YWMessage lastestMessage;
    protected long timestamp;
    protected String tags;
    protected String displayMode;
    protected int onLineStatus;
    protected long onLineStatusTimeStamp;
    private Conversation proxy;
    protected String tagsTime;
    /**
     * 1:p2p 会话
     * 2:群会话
     * 4:自定义
     */
    protected int conversationType;
    /**
     * This field is separate from conversationType, which updateConversation fills in.
     */
    protected int type = 1;
    //自定义的headPath
    protected String headPath;
    //未读数
    protected int UnReadCount = 0;
    /**
     * Defaults to 2, which setRecType maps to the number display mode, but only when setRecType is
     * called.
     */
    protected int recType = 2;
    protected long top;
    protected long topTime;
    protected String latestMessageAuthorId;
    protected int unReadCount;
    protected YWConversationBody ywConversationBody;
    protected String latestContent;

    // Columns of the conversation table: the member ids, the member and last-message times, the
    // ids of unread senders, extra data and the stored message type.
    protected String userIds;
    protected long memberTime;
    protected long messageTime;
    protected String unReadSenders;
    protected String extendData;
    protected int messageType;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setLastestMessage(YWMessage lastestMessage) {
        this.lastestMessage = lastestMessage;
    }

    /**
     * Returns the cached field set by updateConversation, while getLastestMessage at the bottom of
     * this class reads live from the proxy.
     */
    public YWMessage getLatestMessage() {
        return lastestMessage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * A conversation counts as pinned only when its top time is positive, so zero means not
     * pinned.
     */
    public boolean isTop() {
        return getTopTime() > 0;
    }

    @Override
    public String getName() {
        return getConversationName();
    }

    @Override
    public String getHeadPath() {
        // Never returns null, so share views can use the result directly.
        if (headPath == null)
            return "";
        return headPath;
    }

    @Override
    public String getID() {
        return getConversationId();
    }

    @Override
    public int getDataType() {
        // Data type 3 marks a conversation, while UserModel reports 1.
        return 3;
    }

    @Override
    public String getRemarkName() {
        return null;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public int getMessageType() {
        // Without a latest message, the type stored with the conversation (0 unless set).
        return getLatestMessage() != null ? getLatestMessage().getSubType() : messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    /**
     * Copies the state of an IM conversation into this model. A null conversation is ignored, and
     * so is one whose id starts with "cnanonym"; in both cases every field keeps its old value.
     */
    public void updateConversation(WWAccount account, Conversation conversation) {
        if (conversation != null && !conversation.getConversationId().startsWith("cnanonym")) {
            setProxy(conversation);
            setConversationId(conversation.getConversationId());
            setConversationName(conversation.getConversationName());
            setLastestMessage(conversation.getLastestMessage());
            // The top time from the IM model drives isTop and the pinned order in compareTo.
            setTopTime(conversation.getConversationModel().getSetTopTime());
            setLatestMessageAuthorId(conversation.getLatestMessageAuthorId());
            setUnReadCount(conversation.getUnreadCount());
            setTimestamp(conversation.getLatestTimeInMillisecond());
            setYwConversationBody(conversation.getConversationBody());
            setLatestContent(conversation.getLatestContent());
            switch (conversation.getConversationType()) {
                // P2P and SHOP conversations both map to type 1, and their receive flag comes from
                // the contact when it is a Contact. If it is not, recType keeps its previous
                // value.
                case P2P:
                case SHOP:
                    setConversationType(1);
                    String userId = conversation.getConversationId();
                    IYWContact contact = WWAliUtil.getContactById(account, conversation.getConversationId());
                    if (contact instanceof Contact) {
                        setRecType(((Contact) contact).getMsgRecFlag());
                    }
                    break;
                case Tribe:
                    setConversationType(2);
                    // Assumes the body of a Tribe conversation is a YWTribeConversationBody with a
                    // tribe set on it.
                    YWTribeConversationBody body = (YWTribeConversationBody) conversation.getConversationBody();
                    setRecType(body.getTribe().getMsgRecType());//群接收状态
                    break;
                case Custom:
                    // Type 4 conversations get their name and avatar from the JSON extra data,
                    // except for the two system ids handled just below.
                    setConversationType(4);

                    //特殊系统消息处理逻辑
                    if ("sysfrdreq".equals(conversation.getConversationId())) {
                        conversationName = "新的好友";
                        break;
                    } else if ("sysTribe".equals(conversation.getConversationId())) {
                        conversationName = "群系统消息";
                        break;
                    }
                    //end
                    Map map = (Map) JSON.parse(conversation.getConversationModel().getExtraData());
                    setDisplayMode((String) map.get("displayMode"));
                    conversationName = (String) map.get("conversationName");
                    headPath = (String) map.get("headPath");
                    break;
                default:
                    break;
            }
        }
    }


    public int getRecType() {
        return recType;
    }

    /**
     * Also sets the display mode. 0 and 1 show a point and 2 shows the unread number. Any other
     * value leaves the display mode unchanged.
     */
    public void setRecType(int recType) {
        this.recType = recType;
        // 1 and 0 show a point, 2 shows the unread number
        if (1 == recType) {
            setDisplayMode(IMsg.DISPLAY_MODE_POINT);
        } else if (2 == recType) {
            setDisplayMode(IMsg.DISPLAY_MODE_NUMBER);
        } else if (recType == 0) {
            setDisplayMode(IMsg.DISPLAY_MODE_POINT);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }


    /**
     * The stored tags JSON; null clears them.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Reads one key from the JSON in tags. Returns null when tags is null, when parsing fails, or
     * when the key is absent.
     */
    private String getValueWithKey(String key) {
        String str = null;
        if (tags != null) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(tags);
                if (jsonObject != null) {
                    str = jsonObject.getString(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }


    /**
     * Ali member conversations always get a single fixed tag and ignore any stored tags. Otherwise
     * this returns the stored tags, or null when there are none.
     */
    public List<TagModel> getTagsList() {
        String tags = getValueWithKey("tags");
        List<TagModel> list = null;
        if (WWAliUtil.isAliMember(getConversationId())) {
            list = new ArrayList<>();
            TagModel tagModel = new TagModel();
            tagModel.backgroundColor = "#FFEFE5";
            tagModel.fontColor = "#FF8F4C";
            tagModel.fontSize = 11;
            tagModel.value = "阿里巴巴小二";
            list.add(tagModel);
        } else if (!TextUtils.isEmpty(tags)) {
            list = JSON.parseArray(tags, TagModel.class);
        }
        return list;
    }

    /**
     * Stores the list as a JSON string nested under the key "tags", which matches what getTagsList
     * reads back. A null list is stored as an empty array.
     */
    public void setTagsList(List<TagModel> tagsList) {
        if (tagsList == null) {
            tagsList = new ArrayList<>();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tags", JSON.toJSONString(tagsList));
        this.tags = jsonObject.toJSONString();
    }

    public void setTagsTime(long time) {
        this.tagsTime = String.valueOf(time);
    }

    /**
     * Returns 0 when tagsTime is empty or not a number.
     */
    public long getTagsTime() {
        long time = 0;
        try {
            if (!TextUtils.isEmpty(tagsTime)) {
                time = Long.valueOf(tagsTime);
            }
        } catch (NumberFormatException e) {
            Log.e("talkbusinesswangwang", "NumberFormatException");
        }
        return time;
    }

    @Override
    public int compareTo(@NonNull ConversationModel another) {
        int result = -1;
        if (getTopTime() == 0 && another.getTopTime() == 0) {
            result = getTimestamp() >= another.getTimestamp() ? ((getTimestamp() == another.getTimestamp()) ? 0 : -1) : 1;
        } else if (getTopTime() > 0 && another.getTopTime() == 0) {
            result = -1;
        } else if (getTopTime() == 0 && another.getTopTime() > 0) {
            result = 1;
        } else if (getTopTime() > 0 && another.getTopTime() > 0) {
            result = getTopTime() >= another.getTopTime() ? ((getTopTime() == another.getTopTime()) ? 0 : -1) : 1;
        } else {
            result = getTimestamp() >= another.getTimestamp() ? ((getTimestamp() == another.getTimestamp()) ? 0 : -1) : 1;
        }
        return result;
    }

    public long getOnLineStatusTimeStamp() {
        return onLineStatusTimeStamp;
    }

    public void setOnLineStatusTimeStamp(long onLineStatusTimeStamp) {
        this.onLineStatusTimeStamp = onLineStatusTimeStamp;
    }

    public Conversation getProxy() {
        return proxy;
    }

    public void setProxy(Conversation proxy) {
        this.proxy = proxy;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public long getMemberTime() {
        return memberTime;
    }

    public void setMemberTime(long memberTime) {
        this.memberTime = memberTime;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getUnReadSenders() {
        return unReadSenders;
    }

    public void setUnReadSenders(String unReadSenders) {
        this.unReadSenders = unReadSenders;
    }

    public String getExtendData() {
        return extendData;
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public String getLatestMessageAuthorId() {
        return latestMessageAuthorId;
    }

    public void setLatestMessageAuthorId(String latestMessageAuthorId) {
        this.latestMessageAuthorId = latestMessageAuthorId;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public YWConversationBody getYwConversationBody() {
        return ywConversationBody;
    }

    public void setYwConversationBody(YWConversationBody ywConversationBody) {
        this.ywConversationBody = ywConversationBody;
    }

    public String getLatestContent() {
        return latestContent;
    }

    public void setLatestContent(String latestContent) {
        this.latestContent = latestContent;
    }

    /**
     * Unlike getLatestMessage, this reads from the proxy each time and returns null when no proxy
     * is set.
     */
    public YWMessage getLastestMessage() {
        if (proxy == null) {
            return null;
        } else {
            return proxy.getLastestMessage();
        }
    }
}
