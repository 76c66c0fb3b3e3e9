/*
 * Plain data holder for the MTOP data object interface. It holds an entry with identity, display
 * text, a link, unread counts and channel fields, plus a nested MessageBean about its latest
 * message. Each accessor reads or writes its field directly with no checks, so unset strings and
 * the nested bean stay null and the counts stay 0.
 */
package com.alibaba.wireless.wangwang.service2.pick;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PickMessage implements IMTOPDataObject {

    private String uid;

    private String title;

    private String headPath;

    private String linkUrl;

    /**
     * Stored apart from unreadCount; nothing here keeps one within the bounds of the other.
     */
    private int importantUnreadCnt;

    private int unreadCount;

    /**
     * Stays null until setMessage is called, so callers reading last-message fields must check it
     * first.
     */
    private MessageBean message;

    private String displayMode; // 显示方式

    private String channelId; // 消息频道

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getImportantUnreadCnt() {
        return importantUnreadCnt;
    }

    public void setImportantUnreadCnt(int importantUnreadCnt) {
        this.importantUnreadCnt = importantUnreadCnt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Being a static nested class, it can be created and filled without an enclosing PickMessage.
     */
    public static class MessageBean implements IMTOPDataObject {
        /**
         * Kept as a string; its values are not interpreted anywhere in this class.
         */
        private String lastMsgReadStatus;
        private String lastMsgChildChannelId;
        private String lastMsgTitle;
        /**
         * Stored apart from lastMsgSendTimeStr: setting one does not update the other, so both
         * must be set for them to agree.
         */
        private long lastMsgSendTime;
        private String lastMsgSendTimeStr;

        public String getLastMsgReadStatus() {
            return lastMsgReadStatus;
        }

        public void setLastMsgReadStatus(String lastMsgReadStatus) {
            this.lastMsgReadStatus = lastMsgReadStatus;
        }

        public String getLastMsgChildChannelId() {
            return lastMsgChildChannelId;
        }

        public void setLastMsgChildChannelId(String lastMsgChildChannelId) {
            this.lastMsgChildChannelId = lastMsgChildChannelId;
        }

        public String getLastMsgTitle() {
            return lastMsgTitle;
        }

        public void setLastMsgTitle(String lastMsgTitle) {
            this.lastMsgTitle = lastMsgTitle;
        }

        public long getLastMsgSendTime() {
            return lastMsgSendTime;
        }

        public void setLastMsgSendTime(long lastMsgSendTime) {
            this.lastMsgSendTime = lastMsgSendTime;
        }

        public String getLastMsgSendTimeStr() {
            return lastMsgSendTimeStr;
        }

        public void setLastMsgSendTimeStr(String lastMsgSendTimeStr) {
            this.lastMsgSendTimeStr = lastMsgSendTimeStr;
        }
    }
}
