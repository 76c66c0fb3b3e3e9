// Stand-in for the IM SDK class WXThreadPoolMgr (com.alibaba.mobileim.channel.util.WXThreadPoolMgr): the channel's background executor. The tree holds the SDK's pool under the base library (com.alibaba.wxlib.thread.WXThreadPoolMgr); this one hands the work to it.
package com.alibaba.mobileim.channel.util;

public final class WXThreadPoolMgr {
    private static final WXThreadPoolMgr INSTANCE = new WXThreadPoolMgr();

    private WXThreadPoolMgr() {
    }

    public static WXThreadPoolMgr getInstance() {
        return INSTANCE;
    }

    public void doAsyncRun(Runnable task) {
        com.alibaba.wxlib.thread.WXThreadPoolMgr.getInstance().doAsyncRun(task);
    }
}
