/*
 * Request object for the mtop API that removes a receiver's messages by channel. channelIds holds
 * a JSON array string, and both the ecode and session flags are off.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeleteMessageByChannelIdsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.message.removeMsgByChannelId";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String receiver;
    public String channelIds;

}
