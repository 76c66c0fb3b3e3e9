/*
 * Plain profile record for one user, with public fields. The constructor sets only userId and
 * appkey.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWProfileInfo {
    public String userId;
    public String nick;
    public String icon;
    public String mobile;
    public String email;
    public String extra;
    public String appkey;

    static {
        ReportUtil.addClassCallTime(-547553220);
    }

    public YWProfileInfo(String userId, String appKey)
    {
       this.userId = userId;
       this.appkey = appKey;
    }

    /**
     * A null argument leaves this record unchanged. Otherwise every field is overwritten, userId
     * and appkey included, and null fields in the source become null here.
     */
    public void updateValue(YWProfileInfo info)
    {
        if(info == null)
            return;
        userId = info.userId;
        nick = info.nick;
        icon = info.icon;
        mobile = info.mobile;
        email = info.email;
        extra = info.extra;
        appkey = info.appkey;
    }
}
