/*
 * Plain holder for one gift notice: sender nickname, gift name, count text and icon URL.
 */
package com.alibaba.wireless.livecore.view.gift;

public class GiftLeftNoticeContent {
    public String giftName;
    public String nickName;
    public String giftNum;
    public String iconUrl;
}
