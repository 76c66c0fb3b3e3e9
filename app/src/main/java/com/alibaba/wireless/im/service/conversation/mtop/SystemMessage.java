/*
 * Holds one system-message channel entry as plain data: its own and parent channel ids, display
 * and jump values, unread tallies, a nested Message summary of the latest message, and a nested
 * SystemMsgConfig of per-channel flags. Every method only reads or writes one field. None of them
 * validates, copies or supplies defaults beyond Java's own zero, false and null. The two nested
 * classes are static, so each can be created and filled on its own and then attached through
 * setMessage and setSystemMsgConfig.
 */
package com.alibaba.wireless.im.service.conversation.mtop;

public class SystemMessage {
    private String bizName;
    /**
     * A plain int, so an id that was never set reads as 0 rather than null.
     */
    private int channelId;
    /**
     * A single String, not a collection; nothing here splits or parses it.
     */
    private String channelTagList;
    private String displayMode;
    private String icon;
    /**
     * Three separate unread tallies are kept (importantUnreadCnt, unreadCnt and unreadCount); no
     * method here sums, compares or reconciles them.
     */
    private int importantUnreadCnt;
    private String jumpUrl;
    /**
     * Null until setMessage is called, so callers chaining getMessage() into a getter must allow
     * for that.
     */
    private Message message;
    /**
     * Also an int, defaulting to 0 when never set.
     */
    private int parentChannelId;
    /**
     * Null until setSystemMsgConfig is called, just as message is.
     */
    private SystemMsgConfig systemMsgConfig;
    private int unreadCnt;
    private int unreadCount;

    public String getBizName() {
        return bizName;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelTagList() {
        return channelTagList;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public String getIcon() {
        return icon;
    }

    public int getImportantUnreadCnt() {
        return importantUnreadCnt;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public Message getMessage() {
        return message;
    }

    public int getParentChannelId() {
        return parentChannelId;
    }

    public SystemMsgConfig getSystemMsgConfig() {
        return systemMsgConfig;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelTagList(String channelTagList) {
        this.channelTagList = channelTagList;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImportantUnreadCnt(int importantUnreadCnt) {
        this.importantUnreadCnt = importantUnreadCnt;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setParentChannelId(int parentChannelId) {
        this.parentChannelId = parentChannelId;
    }

    public void setSystemMsgConfig(SystemMsgConfig systemMsgConfig) {
        this.systemMsgConfig = systemMsgConfig;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public static class Message {
        /**
         * A child channel id held as an int, in the same form as channelId and parentChannelId.
         */
        private int lastMsgChildChannelId;
        private String lastMsgReadStatus;
        /**
         * The numeric time and lastMsgSendTimeStr are set independently; nothing here derives one
         * from the other or keeps them in step.
         */
        private long lastMsgSendTime;
        private String lastMsgSendTimeStr;
        private String lastMsgTitle;
        /**
         * A long, while every channel id in this file is an int.
         */
        private long messageId;

        public int getLastMsgChildChannelId() {
            return this.lastMsgChildChannelId;
        }

        public String getLastMsgReadStatus() {
            return this.lastMsgReadStatus;
        }

        public long getLastMsgSendTime() {
            return this.lastMsgSendTime;
        }

        public String getLastMsgSendTimeStr() {
            return this.lastMsgSendTimeStr;
        }

        public String getLastMsgTitle() {
            return this.lastMsgTitle;
        }

        public long getMessageId() {
            return this.messageId;
        }

        public void setLastMsgChildChannelId(int lastMsgChildChannelId) {
            this.lastMsgChildChannelId = lastMsgChildChannelId;
        }

        public void setLastMsgReadStatus(String lastMsgReadStatus) {
            this.lastMsgReadStatus = lastMsgReadStatus;
        }

        public void setLastMsgSendTime(long lastMsgSendTime) {
            this.lastMsgSendTime = lastMsgSendTime;
        }

        public void setLastMsgSendTimeStr(String lastMsgSendTimeStr) {
            this.lastMsgSendTimeStr = lastMsgSendTimeStr;
        }

        public void setLastMsgTitle(String lastMsgTitle) {
            this.lastMsgTitle = lastMsgTitle;
        }

        public void setMessageId(long messageId) {
            this.messageId = messageId;
        }
    }

    public static class SystemMsgConfig {
        private String bizType;
        /**
         * The boolean getters are named getDeleted, getSkipNotice and getTop rather than isX;
         * renaming them changes the accessor names that callers use.
         */
        private boolean deleted;
        /**
         * Kept as a String, while topTime is a long, so the two times are stored in different
         * forms.
         */
        private String deletedTime;
        private boolean skipNotice;
        private boolean top;
        private long topTime;

        public String getBizType() {
            return this.bizType;
        }

        public boolean getDeleted() {
            return this.deleted;
        }

        public String getDeletedTime() {
            return this.deletedTime;
        }

        public boolean getSkipNotice() {
            return this.skipNotice;
        }

        public boolean getTop() {
            return this.top;
        }

        public long getTopTime() {
            return this.topTime;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public void setDeletedTime(String deletedTime) {
            this.deletedTime = deletedTime;
        }

        public void setSkipNotice(boolean skipNotice) {
            this.skipNotice = skipNotice;
        }

        public void setTop(boolean top) {
            this.top = top;
        }

        public void setTopTime(long topTime) {
            this.topTime = topTime;
        }
    }
}
