/*
 * Callback through which GiftBarNoticeUtils hands over the fetched notice-bar list, always with
 * isAuto false.
 */
package com.alibaba.wireless.live.view.gift.event;

import com.alibaba.wireless.live.view.gift.data.GiftNoticeBarData;

import java.util.LinkedList;

public interface NoticeBarMsgInterface {

    void  callBarData(boolean isAuto,LinkedList<GiftNoticeBarData> giftTopNotifyList);

}
