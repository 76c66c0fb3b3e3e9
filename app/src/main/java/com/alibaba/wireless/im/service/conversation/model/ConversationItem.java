package com.alibaba.wireless.im.service.conversation.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.mtop.UserExtInfo;
import com.alibaba.wireless.im.service.session.timeout.ISessionTimeOut;
import com.alibaba.wireless.im.service.session.timeout.SessionTimeOutManager;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * List row model for one conversation. Ordering comes from compareTo, and equality is decided
 * field by field, so a new field shown in the row must be added to equals and hashCode.
 */
public class ConversationItem implements Comparable<ConversationItem> , Serializable {

    protected String biztype;

    protected String conversationName;
    protected int unReadCount;
    protected int remindType;
    protected String targetNick;
    protected String headPath;
    protected String targetId;
    protected int type = 1;
    protected long top;
    protected String tags;
    protected long timestamp;
    private String conversationCode;
    protected int positon;
    protected boolean noEdge;

    protected Boolean isOrderStatusHighLight = false;

    protected int conversationType;
    protected String tagsTime;
    protected long topTime;
    protected String orderStatusDesc;
    protected long timeOutTime;
    protected String selfId;

    protected boolean liveState;
    protected String latestMessageAuthorId;
    protected String displayMode;//消息显示样式
    public String linkUrl;
    protected MessageSummary latestMessage;
    protected UserExtInfo userInfo;
    protected String content;

    protected String targetBizDomain;


    private String targetLoginId;

    /**
     * 适配 会话 扩充内容
     * @param conversation
     */
    public void adapterConversation(Conversation conversation) {
        // This throws if the conversation has no content or no last-message summary. It runs
        // before any other field is set.
        this.setContent(conversation.getConversationContent().getLastMessageSummary().getContent());
        // The display name is resolved first, in priority order: new profile name, remark name,
        // display name, raw conversation name.
        this.adapterProfileDisplayName(conversation);
        if (conversation.getViewMap().get("nick") instanceof String){
            this.setTargetNick((String) conversation.getViewMap().get("nick"));
        }else {
            // With no nick string in the view map, the nick falls back to the conversation name
            // with the prefix added.
            this.setTargetNick("cnalichn" + conversation.getConversationContent().getConversationName());
        }
        this.setUnReadCount(conversation.getConversationContent().getUnReadNumber());
        this.setTargetId(conversation.getConversationIdentifier().getTarget().getTargetId());
        this.setDisplayMode("number");
        this.setConversationCode(conversation.getConversationCode());
        if (conversation.getViewMap().get("avatarURL") instanceof String){
            this.setHeadPath((String) conversation.getViewMap().get("avatarURL"));
        }  else if (conversation.getConversationContent().getHeadUrl() != null) {
            this.setHeadPath(conversation.getConversationContent().getHeadUrl());
        }
        this.setTimestamp(conversation.getConversationContent().getLastMessageSummary().getSendTime());
        this.setPositon(conversation.getPosition());

        this.setTopTime(conversation.getOrderTime());
        // If there is no send time, the order time is used so that compareTo and isToday still
        // have a time to work with.
        if (this.getTimestamp() == 0) {
            this.setTimestamp(conversation.getOrderTime());
        }
        this.setLatestMessage(conversation.getConversationContent().getLastMessageSummary());
        this.setConversationType(IMConversationType.CONVERSATION_TYPE_IM_MESSAGE);
        this.setTagsTime("0");
        // This records the currently logged-in user, so the result depends on who is signed in
        // when the item is adapted.
        this.setSelfId(MemberServiceHolder.getInstance().getUserId());
        this.setRemindType(conversation.getRemindType());
        // This throws if the ext map is null, and also if the value is not a String.
        this.setTargetBizDomain((String) conversation.getExt().get("targetBizDomain"));
        this.setBiztype(conversation.getConversationIdentifier().getBizType());
        this.setTargetLoginId(conversation.getConversationContent().getConversationName());

    }

    /**
     * 兼容profile
     * @param conversation
     */
    private void adapterProfileDisplayName(Conversation conversation) {
        // The guard catches any failure while reading profileExt, so a malformed entry only skips
        // this step.
        try {
            if (conversation.getViewMap() != null && conversation.getViewMap().containsKey("profileExt") && conversation.getViewMap().get("profileExt") instanceof HashMap) {
                HashMap ext = (HashMap)conversation.getViewMap().get("profileExt");
                if (ext != null && ext.containsKey("newProfileName")) {
                    // String.valueOf turns a null value into "null", which is non-empty and would
                    // be used as the name.
                    String newProfileName = String.valueOf(ext.get("newProfileName"));
                    if (!TextUtils.isEmpty(newProfileName)) {
                        this.setConversationName(newProfileName);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // This line is outside the try, so a null view map here throws.
        if (conversation.getViewMap().get("remark_name") instanceof String) {
            this.setConversationName((String) conversation.getViewMap().get("remark_name"));
        } else if (conversation.getViewMap().get("displayName") instanceof String) {
            this.setConversationName((String) conversation.getViewMap().get("displayName"));
        } else {
            this.setConversationName(conversation.getConversationContent().getConversationName());
        }
    }

    /**
     * Tags are stored as a JSON object string. Null, unparseable or non-object input yields null
     * here instead of throwing.
     */
    private String getValueWithKey(String key) {
        if (this.tags == null) {
            return null;
        } else {
            try {
                JSONObject jsonObject = JSON.parseObject(this.tags);
                return jsonObject == null ? null : jsonObject.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            ConversationItem that = (ConversationItem)obj;
            // Every listed field must match. The equality check covers neither userInfo nor
            // latestMessage, while hashCode covers both. Two equal items can therefore hash
            // differently.
            return !Objects.equals(this.conversationCode, that.conversationCode) ?
                    false :
                    (
                            !Objects.equals(this.targetNick, that.targetNick) ?
                                    false :
                                    (
                                            !Objects.equals(this.content, that.content) ?
                                                    false :
                                                    (
                                                            !Objects.equals(this.targetId, that.targetId)
                                                                    ? false
                                                                    : (
                                                                    !Objects.equals(this.positon, that.positon) ? false : (
                                                                            !Objects.equals(this.conversationName, that.conversationName) ? false :
                                                                                    (
                                                                                            !Objects.equals(this.unReadCount, that.unReadCount) ? false : (
                                                                                                                    !Objects.equals(this.remindType, that.remindType) ? false : (
                                                                                                                            !Objects.equals(this.headPath, that.headPath) ? false : (
                                                                                                                                    !Objects.equals(this.type, that.type) ? false : (
                                                                                                                                            !Objects.equals(this.top, that.top) ? false :
                                                                                                                                                    (
                                                                                                                                                            !Objects.equals(this.conversationType, that.conversationType) ? false : (
                                                                                                                                                                    !Objects.equals(this.tags, that.tags) ? false : (
                                                                                                                                                                            !Objects.equals(this.tagsTime, that.tagsTime) ? false : (
                                                                                                                                                                                    !Objects.equals(this.timestamp, that.timestamp) ? false : (
                                                                                                                                                                                            !Objects.equals(this.topTime, that.topTime) ? false : (
                                                                                                                                                                                                    !Objects.equals(this.timeOutTime, that.timeOutTime) ? false : (
                                                                                                                                                                                                            !Objects.equals(this.liveState, that.liveState) ? false : (
                                                                                                                                                                                                                    !Objects.equals(this.latestMessageAuthorId, that.latestMessageAuthorId) ? false : (
                                                                                                                                                                                                                            !Objects.equals(this.displayMode, that.displayMode) ? false : (
                                                                                                                                                                                                                                    !Objects.equals(this.linkUrl, that.linkUrl) ? false : (
                                                                                                                                                                                                                                            !Objects.equals(this.selfId, that.selfId) ? false : (
                                                                                                                                                                                                                                                    !Objects.equals(this.noEdge, that.noEdge) ? false : (
                                                                                                                                                                                                                                                            !Objects.equals(this.targetBizDomain, that.targetBizDomain) ? false : (
                                                                                                                                                                                                                                                                    !Objects.equals(this.orderStatusDesc, that.orderStatusDesc) ? false : (
                                                                                                                                                                                                                                                                            !Objects.equals(this.isOrderStatusHighLight, that.isOrderStatusHighLight) ? false : true
                                                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                            )
                                                                                                                                                                                                                    )
                                                                                                                                                                                                            )
                                                                                                                                                                                                    )
                                                                                                                                                                                            )
                                                                                                                                                                                    )
                                                                                                                                                                            )
                                                                                                                                                                    )
                                                                                                                                                            )
                                                                                                                                                    )
                                                                                                                                    )
                                                                                                                            )
                                                                                                                    )
                                                                                                    )
                                                                                    )
                                                                    )
                                                            )
                                            )
                            ));
        } else {
            return false;
        }
    }

    public List<TagModel> getTagsList() {
        String tags = this.getValueWithKey("tags");
        // A missing or empty "tags" value gives null, not an empty list.
        return !TextUtils.isEmpty(tags) ? JSON.parseArray(tags, TagModel.class) : null;
    }

    public int hashCode() {
        // The field set differs from equals: the hash includes userInfo and latestMessage, and
        // leaves out timestamp, targetLoginId and biztype.
        return Objects.hash(new Object[]{this.conversationCode, this.targetNick, this.content, this.targetId, this.positon, this.conversationName, this.unReadCount,
                this.remindType, this.headPath, this.type, this.top, this.conversationType, this.tags, this.userInfo, this.tagsTime, this.topTime, this.timeOutTime,
                this.liveState, this.latestMessageAuthorId, this.displayMode, this.linkUrl, this.selfId, this.noEdge, this.latestMessage, this.targetBizDomain, this.orderStatusDesc, this.isOrderStatusHighLight});
    }

    /**
     * A null list is stored as an empty array. Tags end up as an object whose "tags" value is a
     * JSON array string, which getValueWithKey reads back.
     */
    public void setTagsList(List<TagModel> list) {
        List tagList = list;
        if (list == null) {
            tagList = new ArrayList();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tags", JSON.toJSONString(tagList));
        this.tags = jsonObject.toJSONString();
    }

    public int compareTo(@NonNull ConversationItem o) {
        // The sort key is the later of the last-message time and the order time. For example,
        // timestamp 1000 and topTime 5000 give 5000.
        long avg = Math.max(this.getTimestamp(), this.getTopTime());
        long avgO = Math.max(o.getTimestamp(), o.getTopTime());

        // 对于顶置的，优先级升序 最低为 0
        if (this.getPositon() > 0 && o.getPositon() == 0) {
            return -1;
        } else if (this.getPositon() == 0 && o.getPositon() > 0) {
            return 1;
        }

        // The seller ordering is: today first, then unread, then timeout level, then time. Buyers
        // sort by time only.
        if (AppUtil.isSeller()) {
            // 卖家：依次按今日、未读、超时等级、时间排序

            boolean todayThis = isToday(avg);
            boolean todayO = isToday(avgO);
            // Timeout level and timed-out state are computed for both rows before any rule is
            // checked. Each comparison therefore queries the timeout service even when an earlier
            // rule already decides the result.
            ISessionTimeOut sessionTimeOut = SessionTimeOutManager.INSTANCE.getService();
            int intimacyThis = sessionTimeOut.getTimeOutLevel(this);
            int intimacyO = sessionTimeOut.getTimeOutLevel(o);
            boolean isTimeOut = sessionTimeOut.isTimeOuted(this);
            boolean isTimeOutO = sessionTimeOut.isTimeOuted(o);
            boolean hasThis = this.getUnReadCount() > 0;
            boolean hasO = o.getUnReadCount() > 0;
            // 今日的会话在最前面
            if (todayThis && !todayO) {
                return -1;
            } else if (todayO && !todayThis) {
                return 1;
            }

            // 只有我有未读的，我的优先级高
            else if (hasThis && !hasO) {
                return -1;
            } else if (hasO && !hasThis) {
                return 1;
            }

            // 超时等级相同时按时间降序
            else if (intimacyThis == intimacyO) {
                // Both branches return the same result, so timed-out state does not change the
                // order here.
                if (isTimeOut && isTimeOutO) {
                    // The arguments are reversed so that newer rows come first.
                    return Long.compare(avgO, avg);
                } else {
                    return Long.compare(avgO, avg);
                }
            } else {
                // 超时等级高的在前
                return Integer.compare(intimacyO, intimacyThis);
            }
        } else {
            // buyer时间降序
            return Long.compare(avgO, avg);
        }
    }
    private boolean isToday(long tm) {
        // Day numbers are counted from the epoch in UTC, not local time. Two instants count as
        // "today" only if they fall on the same UTC day.
        long time = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        long tmNow = tm / 1000 / 60 / 60 / 24;
        return time == tmNow;
    }

    public String getBiztype() {
        return this.biztype;
    }

    public String getContent() {
        return this.content;
    }

    public String getConversationCode() {
        return this.conversationCode;
    }

    public String getConversationName() {
        return this.conversationName;
    }

    public int getConversationType() {
        return this.conversationType;
    }

    public String getDisplayMode() {
        return this.displayMode;
    }

    public String getHeadPath() {
        return this.headPath;
    }

    public MessageSummary getLatestMessage() {
        return this.latestMessage;
    }

    public String getLatestMessageAuthorId() {
        return this.latestMessageAuthorId;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public boolean getLiveState() {
        return this.liveState;
    }

    public String getOrderStatusDesc() {
        return this.orderStatusDesc;
    }

    public Boolean getOrderStatusHighLight() {
        return this.isOrderStatusHighLight;
    }

    public int getPositon() {
        return this.positon;
    }

    public int getRemindType() {
        return this.remindType;
    }

    public String getSelfId() {
        return this.selfId;
    }

    public String getStarTag() {
        // The lookup key is targetId followed by targetBizDomain. A null part appears in the key
        // as "null".
        return ConversationService.getInstance().getStarTag(targetId + targetBizDomain);
    }

    public String getTags() {
        return this.tags;
    }

    public String getTagsTime() {
        return this.tagsTime;
    }

    public String getTargetBizDomain() {
        return this.targetBizDomain;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public String getTargetLoginId() {
        return this.targetLoginId;
    }

    public String getTargetNick() {
        return this.targetNick;
    }

    public long getTimeOutTime() {
        return this.timeOutTime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getTopTime() {
        return this.topTime;
    }

    public int getType() {
        return this.type;
    }

    public int getUnReadCount() {
        return this.unReadCount;
    }

    public UserExtInfo getUserInfo() {
        return this.userInfo;
    }

    public boolean isNoEdge() {
        return this.noEdge;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public void setLatestMessage(MessageSummary latestMessage) {
        this.latestMessage = latestMessage;
    }

    public void setLatestMessageAuthorId(String latestMessageAuthorId) {
        this.latestMessageAuthorId = latestMessageAuthorId;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLiveState(boolean liveState) {
        this.liveState = liveState;
    }

    public void setNoEdge(boolean noEdge) {
        this.noEdge = noEdge;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public void setOrderStatusHighLight(Boolean orderStatusHighLight) {
        this.isOrderStatusHighLight = orderStatusHighLight;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTagsTime(String tagsTime) {
        this.tagsTime = tagsTime;
    }

    public void setTargetBizDomain(String targetBizDomain) {
        this.targetBizDomain = targetBizDomain;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetLoginId(String targetLoginId) {
        this.targetLoginId = targetLoginId;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTimeOutTime(long timeOutTime) {
        this.timeOutTime = timeOutTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUserInfo(UserExtInfo userInfo) {
        this.userInfo = userInfo;
    }

}
