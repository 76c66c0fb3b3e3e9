/*
 * Request object for a user's unread count; MessageCenterBO overwrites API_NAME and VERSION on
 * each call.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetTotalMessageUnreadCountRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.Channel.getTotalMessageUnreadCount";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String userId;

}
