/*
 * Request object for the mtop API that marks all messages of channelId as read for userId.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UpdateMsgsReadStatusOfChannelRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.Channel.updateMessagesReadStatusOfChannel";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String userId;
    public String channelId;
}
