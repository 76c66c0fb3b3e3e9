package com.alibaba.wireless.divine.support.log;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.ILogAdapter;
import com.alibaba.wireless.divine.support.split.SplitManager;

/**
 * Hygea日志适配器：日志按页面缓存，页面记录（PageLog：pageName/url/beginTime/endTime）
 * 保存在 LogCache 维护的链表中
 */
public class HygeaLog implements ILogAdapter {

    /**
     * Created eagerly when the class loads. The constructor is private, so this is the only
     * instance.
     */
    private static HygeaLog instance = new HygeaLog();

    // 另一个接收每条日志的适配器(如云日志上传),可为null
    private ILogAdapter iLogAdapter;

    private HygeaLog() {

    }

    /**
     * Each later log call is also handed, with the same arguments, to this adapter.
     */
    public void setILogAdapter(ILogAdapter iLogAdapter) {
        this.iLogAdapter = iLogAdapter;
    }

    public static HygeaLog getInstance() {
        return instance;
    }
    /**
     * i LOG
     * @param tag
     * @param msg
     */
    @Override
    public void i(String tag, String msg) {
        formatLog("I", tag, msg);
        if (iLogAdapter != null) {
            iLogAdapter.i(tag, msg);
        }
    }

    /**
     * d LOG
     * @param tag
     * @param msg
     */
    @Override
    public void d(String tag, String msg) {
        formatLog("D", tag, msg);
        if (iLogAdapter != null) {
            iLogAdapter.d(tag, msg);
        }
    }

    /**
     * e LOG
     * @param tag
     * @param msg
     */
    @Override
    public void e(String tag, String msg) {
        formatLog("E", tag, msg);
        if (iLogAdapter != null) {
            iLogAdapter.e(tag, msg);
        }
    }

    /**
     * w LOG
     * @param tag
     * @param msg
     */
    @Override
    public void w(String tag, String msg) {
        formatLog("W", tag, msg);
        if (iLogAdapter != null) {
            iLogAdapter.w(tag, msg);
        }
    }

    /**
     * v LOG
     * @param tag
     * @param msg
     */
    @Override
    public void v(String tag, String msg) {
        formatLog("V", tag, msg);
        if (iLogAdapter != null) {
            iLogAdapter.v(tag, msg);
        }
    }

    /**
     * a LOG
     * @param tag
     * @param msg
     */
    @Override
    public void a(final String tag, final String msg) {
        // Logged at level "E". The page record is then updated on a pool thread, so it may run
        // after later log calls have already been queued.
        formatLog("E", tag, msg);
        if (iLogAdapter != null) {
            iLogAdapter.a(tag, msg);
        }

        //error日志：异步更新页面记录
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // This overload passes an empty first argument and the tag as the second.
                SplitManager.getInstance().updateRecord("", tag);
            }
        });
    }


    /**
     * a LOG
     * @param tag
     * @param msg
     * @param notifyId : extend
     */
    @Override
    public void a(final String tag, final String msg, String notifyId) {
        formatLog("E", tag, msg);
        if (iLogAdapter != null) {
            iLogAdapter.a(tag, msg, notifyId);
        }

        //error日志：异步更新页面记录
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // This overload passes tag and msg instead, unlike the two-argument a().
                SplitManager.getInstance().updateRecord(tag, msg);
            }
        });
    }

    /**
     *
     * @param logLevel  V,D,I,W,E
     * @param tag
     * @param msg
     */
    private void formatLog(String logLevel, String tag, String msg) {
        // The timestamp is taken here on the caller's thread. LogCache attaches the entity later
        // on its own thread, so the time reflects the call, not when it is stored.
        LogEntity logEntity = new LogEntity();
        logEntity.logLevel = logLevel;
        logEntity.timestamp = System.currentTimeMillis();
        logEntity.tag = tag;
        logEntity.setContent(msg);

        LogCache.getInstance().recordLog(logEntity);
    }

    public void flush() {
    }
}
