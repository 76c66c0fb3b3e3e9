package com.alibaba.wireless.im.util;

import com.alibaba.wireless.im.feature.system.service.SystemMessageService;

/**
 * Unread-count actions of the message list.
 */
public class UnreadCountHelper {

    /** The outcome of an unread-count action. */
    public interface Callback {
        void onResult(boolean result);
    }

    /** Gives the unread count of the messages that the conversation list does not hold. */
    public interface FetchUnreadListener {
        int getUnreadCount();
    }

    private static final UnreadCountHelper INSTANCE = new UnreadCountHelper();

    public static UnreadCountHelper getInstance() {
        return INSTANCE;
    }

    private FetchUnreadListener fetchUnreadListener;

    private UnreadCountHelper() {
    }

    /** Set at start-up (and again on each login); a later call replaces the earlier listener. */
    public void setFetchUnreadListener(FetchUnreadListener listener) {
        this.fetchUnreadListener = listener;
    }

    /** Marks every system message read; the callback gets whether the server agreed. */
    public void setAllSysMessageReaded(Callback callback) {
        SystemMessageService.getInstance().setAllMsgReaded(callback);
    }
}
