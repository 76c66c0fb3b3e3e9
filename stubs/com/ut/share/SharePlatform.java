// Stand-in for the UT share SDK enum SharePlatform: the platforms a share can go to.
package com.ut.share;

public enum SharePlatform {
    SMS, WeixinPengyouquan, Wangxin, SelrovelChat, SelrovelShare, SelrovelActivity, Copy, SinaWeibo, Weixin, TencentWeibo, QZone;
    // The platform as text: its name.
    public String getValue() {
        return name();
    }
}
