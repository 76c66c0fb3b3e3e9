/*
 * Request object for the mtop API that lists all channels for the user in userId.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAllChannelsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.Channel.getAllChannels";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String userId;
}
