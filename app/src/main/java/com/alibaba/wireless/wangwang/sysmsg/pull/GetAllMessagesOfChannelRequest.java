/*
 * Request object for one page of a channel's messages, chosen by userId, channelId, pageNum and
 * pageSize.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAllMessagesOfChannelRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.Channel.getAllMessagesOfChannel";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String userId;
    public String channelId;
    public int pageNum;
    public int pageSize;
}
