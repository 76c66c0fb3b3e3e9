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

    private static final UnreadCountHelper INSTANCE = new UnreadCountHelper();

    public static UnreadCountHelper getInstance() {
        return INSTANCE;
    }

    private UnreadCountHelper() {
    }

    /** Marks every system message read; the callback gets whether the server agreed. */
    public void setAllSysMessageReaded(Callback callback) {
        SystemMessageService.getInstance().setAllMsgReaded(callback);
    }
}
