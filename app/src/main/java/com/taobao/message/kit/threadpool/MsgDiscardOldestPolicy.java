/*
 * On rejection it lets the standard policy drop the oldest queued task and retry the new one, then
 * logs an error line, including when the pool is shut down.
 */
package com.taobao.message.kit.threadpool;

import com.taobao.message.kit.util.MessageLog;

import java.util.concurrent.ThreadPoolExecutor;

public class MsgDiscardOldestPolicy extends ThreadPoolExecutor.DiscardOldestPolicy{


    public MsgDiscardOldestPolicy() {
    }


    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        super.rejectedExecution(r, e);
        MessageLog.e("conversationViewMapUpdate", " -- MsgDiscardOldestPolicy--");
    }
}
