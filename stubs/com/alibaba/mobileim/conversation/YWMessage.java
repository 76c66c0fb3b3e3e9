// Stand-in for the IM SDK class YWMessage (com.alibaba.mobileim.conversation.YWMessage): a chat message as the IM kit sees it; the app's message classes give each part.
package com.alibaba.mobileim.conversation;

import java.util.Map;

public abstract class YWMessage implements IYWMessageModel, java.io.Serializable {
    public abstract int getSubType();

    public abstract String getAuthorId();

    public abstract String getAuthorUserId();

    public abstract String getAuthorUserName();

    public abstract String getAuthorAppkey();

    public abstract long getMsgId();

    public abstract YWMessageBody getMessageBody();

    public abstract long getTime();

    public abstract long getTimeInMillisecond();

    public abstract String getContent();

    public abstract void setContent(String content);

    public abstract String getConversationId();

    public abstract YWMessageType.SendState getHasSend();

    public abstract boolean isAtMsgHasRead();

    public abstract boolean isAtMsgAck();

    public abstract int getAtFlag();

    public abstract int getReadCount();

    public abstract int getUnreadCount();

    public abstract int getMsgReadStatus();

    public abstract void setMsgReadStatus(int status);

    public abstract String getMsgExInfo(String key);

    public abstract Map<String, String> getMsgExInfo();

    public abstract void addMsgExInfo(String key, String value);

    public abstract boolean getNeedSave();

    public abstract void setNeedSave(boolean needSave);

    public abstract int getCustomMsgSubType();

    private com.alibaba.mobileim.conversation.YWPushInfo pushInfo;
    private YWMessageDegradeInfo degradeInfo;

    public void setPushInfo(com.alibaba.mobileim.conversation.YWPushInfo p0) {
        this.pushInfo = p0;
    }

    public YWMessageDegradeInfo getDegradeInfo() {
        return degradeInfo;
    }

    public void setDegradeInfo(YWMessageDegradeInfo p0) {
        this.degradeInfo = p0;
    }

    /** Whether the message exists only on this device (not sent through the server); a plain message is not. */
    public boolean getIsLocal() {
        return false;
    }
}
