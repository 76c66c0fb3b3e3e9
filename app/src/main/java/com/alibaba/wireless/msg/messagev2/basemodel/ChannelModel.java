package com.alibaba.wireless.msg.messagev2.basemodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullLatestMsg;
import com.alibaba.wireless.msg.messagev2.businessmodel.BaseMessage;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import app.orange.Md5Util;
import com.alibaba.wireless.user.LoginStorage;

import java.util.List;

/**
 * View state of one message channel, sorted for the list by pin time and then by latest message.
 */
public class ChannelModel implements BaseMessage<ChannelModel>, Comparable<ChannelModel> {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    private String channelId;
    private String channelName;
    private AgooPullLatestMsg message;
    private String channelIconUrl;
    private String displayMode;
    private int unReadCount = 0;// 未读的消息条数
    private int importantUnreadCnt = 0;// 特别关注消息的未读数目
    private boolean isDisturb; //是否免打扰
    private List<String> channelTagList; //频道标签列表
    private String userId;

    private long topTime;

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * Negative counts are clamped to 0, so a decrement past zero shows nothing instead of a
     * negative badge.
     */
    public void setUnReadCount(int unReadCount) {
        if (unReadCount < 0) {
            this.unReadCount = 0;
        } else {
            this.unReadCount = unReadCount;
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getImportantUnreadCnt() {
        return importantUnreadCnt;
    }

    public void setImportantUnreadCnt(int importantUnreadCnt) {
        this.importantUnreadCnt = importantUnreadCnt;
    }

    public boolean isDisturb() {
        return isDisturb;
    }

    public void setDisturb(boolean disturb) {
        isDisturb = disturb;
    }

    public List<String> getChannelTagList() {
        return channelTagList;
    }

    public void setChannelTagList(List<String> channelTagList) {
        this.channelTagList = channelTagList;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public boolean isNumDisplay() {
        return IMsg.DISPLAY_MODE_NUMBER.equals(getDisplayMode());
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

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public AgooPullLatestMsg getMessage() {
        return message;
    }

    /**
     * Keeps the newest message only: a first message is always stored, and a later one replaces it
     * only when its send time is equal or greater. A null argument throws once a message is
     * stored.
     */
    public void setMessage(AgooPullLatestMsg message) {
        if (this.message == null) {
            this.message = message;
        }
        if (this.message != null) {
            if (message.getSendTime() >= this.message.getSendTime()) {
                this.message = message;
            }
        }
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public void setChannelIconUrl(String channelIconUrl) {
        this.channelIconUrl = channelIconUrl;
    }

    /**
     * Reuses the cached channel when there is one. Only a new model takes name, icon and mode from
     * the define, so a cached model keeps its old values.
     */
    public static ChannelModel getModel(ChannelDefine define) {
        ChannelModel model = ChannelServiceImpl.getInstance().getChannel(define
            .getChannelDefineId());
        if (model == null) {
            model = new ChannelModel();
            model.setChannelId(define.getChannelDefineId());
            model.setChannelName(
                define.getChannelDefineName());
            model.setChannelIconUrl(
                define.getChannelIconUrl());
            model.setDisplayMode(
                define.getDisplayMode());
            // These two codes are pinned by giving them the creation time as topTime.
            if ("alitoutiao".equals(define.getChannelDefineCode()) || "xitongxiaoxi".equals(define.getChannelDefineCode())) {
                model.setTopTime(System.currentTimeMillis());
            }
        }
        // For a non-persistent channel, the model is tagged with the MD5 of the logged-in user id
        // so it can be matched to that user. With no user id, the userId stays as it was.
        if (!define.isPersist()) {
            String userId = LoginStorage.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                model.setUserId(Md5Util.md5(userId));
            }
        }
        return model;
    }

    /**
     * Resets counts, owner and message but keeps the channel's identity, display fields and
     * topTime.
     */
    public void clear() {
        unReadCount = 0;
        importantUnreadCnt = 0;
        userId = null;
        message = null;
    }

    /**
     * Sorts descending. Pinned models (topTime > 0) come before unpinned ones, later pins come
     * first, and unpinned models are ordered by newest lastMsgSendTime. Example: topTime 5 vs 0
     * gives -1, and send time 10 vs 20 gives 1. If either message is null the result is -1, even
     * when both are compared in reverse.
     */
    @Override
    public int compareTo(@NonNull ChannelModel channelModel) {
        int ret = -1;
        if (channelModel != null && this.message != null && channelModel.message != null) {
            if (this.getTopTime() == 0 && channelModel.getTopTime() == 0) {
                if (this.message.lastMsgSendTime < channelModel.message.lastMsgSendTime) {
                    ret = 1;
                } else if (this.message.lastMsgSendTime == channelModel.message.lastMsgSendTime) {
                    ret = 0;
                }
            } else if (this.getTopTime() > 0 && channelModel.getTopTime() == 0) {
                ret = -1;
            } else if (this.getTopTime() == 0 && channelModel.getTopTime() > 0) {
                ret = 1;
            } else if (this.getTopTime() > 0 && channelModel.getTopTime() > 0) {
                if (this.getTopTime() < channelModel.getTopTime()) {
                    ret = 1;
                } else if (this.getTopTime() == channelModel.getTopTime()) {
                    ret = 0;
                }
            } else {
                if (this.message.lastMsgSendTime < channelModel.message.lastMsgSendTime) {
                    ret = 1;
                } else if (this.message.lastMsgSendTime == channelModel.message.lastMsgSendTime) {
                    ret = 0;
                }
            }
        }
        return ret;
    }

    @Override
    public ChannelModel getMessageBody() {
        return this;
    }
}
