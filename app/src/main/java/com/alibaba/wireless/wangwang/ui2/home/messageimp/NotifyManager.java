/*
 * Throttles list refreshes of a MessageAdapter to at most one posted refresh per wall-clock
 * second. notifyInfo always stores the newest list, but posts a delayed Runnable only when the
 * second has changed. The Runnable reads the field when it runs, so it shows whichever list
 * arrived last.
 */
package com.alibaba.wireless.wangwang.ui2.home.messageimp;

import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.model.ConversationModel;

import java.util.List;

public class NotifyManager {

    /**
     * Whole second of the last posted refresh; -1 never equals a real second, so the first call
     * always posts.
     */
    private long time = -1;

    private List<ConversationModel> conversationModels;

    private MessageAdapter messageAdapter;

    public NotifyManager(MessageAdapter messageAdapter) {
        this.messageAdapter = messageAdapter;
    }

    /**
     * Calls at 5000 ms and 5999 ms both give second 5, so only the first posts. The second call's
     * list still replaces the field before the Runnable runs 1000 ms later. A call at 6000 ms
     * gives 6 and posts again.
     */
    public synchronized void notifyInfo(List<ConversationModel> list) {
        long nowTime = System.currentTimeMillis() / 1000;
        conversationModels = list;
        if (time == nowTime) return;
        time = nowTime;
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null or empty list keeps the adapter's current rows, yet the adapter is still
                // told to redraw.
                if (!CollectionUtil.isEmpty(conversationModels)) {
                    messageAdapter.setList(conversationModels);
                }
                messageAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
