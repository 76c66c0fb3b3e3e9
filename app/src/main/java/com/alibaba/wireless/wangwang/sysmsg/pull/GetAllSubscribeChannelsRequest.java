/*
 * Request object for the mtop API that lists the channels userId subscribes to.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAllSubscribeChannelsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.ChannelSubscribe.getAllSubscribeChannels";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String userId;
}
