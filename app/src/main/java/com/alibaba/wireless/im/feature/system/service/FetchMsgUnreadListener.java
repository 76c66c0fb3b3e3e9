package com.alibaba.wireless.im.feature.system.service;

import com.alibaba.wireless.im.util.UnreadCountHelper;

/**
 * The unread count of the system messages: what SystemMessageService last counted over the
 * categories that notify (0 before the categories are first fetched).
 */
public class FetchMsgUnreadListener implements UnreadCountHelper.FetchUnreadListener {

    @Override
    public int getUnreadCount() {
        return SystemMessageService.getInstance().getAllChannelMessageUnreadNum();
    }
}
