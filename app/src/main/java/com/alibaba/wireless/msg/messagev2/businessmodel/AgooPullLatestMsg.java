/*
 * Summarises a channel's latest message so it can be shown with that channel. Two static transfer
 * methods build it from either a pulled AgooPullMessage or a pushed SystemMessage. getChannelName
 * then looks up a display name for the stored child-channel id through the shared
 * ChannelDefineServiceImpl instance.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AgooPullLatestMsg implements IMTOPDataObject {

    //pull消息体
    public String lastMsgTitle; //内容
    public long lastMsgSendTime;
    public String lastMsgChildChannelId;
    public String lastMsgReadStatus;
    public String lastMsgSendTimeStr;
    public String lastMsgJobName;

    /**
     * Copies only time, title and channel id, leaving read status, time string and job name null.
     * A null pullMsg throws NullPointerException.
     */
    public static AgooPullLatestMsg transfer(AgooPullMessage pullMsg){
        AgooPullLatestMsg msg = new AgooPullLatestMsg();
        msg.lastMsgSendTime = pullMsg.getSendTime();
        msg.lastMsgTitle = pullMsg.getTitle();
        msg.lastMsgChildChannelId = pullMsg.getChannelId();
        return msg;
    }

    /**
     * Unlike the pull variant this also copies the job name, and the send time comes from the push
     * message's modified time.
     */
    public static AgooPullLatestMsg transfer(SystemMessage pushMsg){
        AgooPullLatestMsg msg = new AgooPullLatestMsg();
        msg.lastMsgSendTime = pushMsg.getTimeModified();
        msg.lastMsgTitle = pushMsg.getTitle();
        msg.lastMsgChildChannelId = pushMsg.getChannelId();
        msg.lastMsgJobName = pushMsg.getJobName();
        return msg;
    }


    public String getTitle() {
        return lastMsgTitle;
    }

    public long getSendTime() {
        return lastMsgSendTime;
    }

    public String getChannelId() {
        return lastMsgChildChannelId;
    }

    public String getLastMsgJobName() {
        return lastMsgJobName;
    }

    public void setLastMsgJobName(String lastMsgJobName) {
        this.lastMsgJobName = lastMsgJobName;
    }

    /**
     * Returns null when no channel definition matches the stored id.
     */
    public String getChannelName() {
        ChannelDefine channelDefine = ChannelDefineServiceImpl.getInstance().getChannelDefineById(lastMsgChildChannelId);
        return channelDefine != null ? channelDefine.getChannelDefineName() : null;
    }
}
