/*
 * Keeps the last few pages' log entries in memory and writes them to disk on request. Each change
 * to the page list is posted as a message to one background HandlerThread. Log entries, page
 * switches and file flushes are therefore applied in the order they are sent, and the list is
 * touched only from that thread when callers go through recordLog, onPageChange and flushFile. The
 * singleton registers itself with SplitManager, so every page change starts a new PageLog that
 * later entries are appended to.
 */
package com.alibaba.wireless.divine.support.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.alibaba.wireless.divine.support.split.IPageChangeListener;
import com.alibaba.wireless.divine.support.split.SplitManager;
import com.alibaba.wireless.divine.support.split.StatisticalBean;

import java.util.LinkedList;

public class LogCache implements IPageChangeListener {

    /**更新缓存区域*/
    private static final int UPDATE_CACHE = 0;
    /**页面发生变化*/
    private static final int CREATE_PAGE = 1;
    /**更改文件中值*/
    private static final int WRITE_FILE = 2;

    /**
     * Built eagerly when the class loads. Its constructor starts the thread and queues the initial
     * "init" page before any caller can reach getInstance, so entries logged through the instance
     * find a page to land in.
     */
    private static LogCache instance = new LogCache();

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * 默认优先级
     */
    private int mPriority = Process.THREAD_PRIORITY_LOWEST;

    /**
     * 缓存文件中使用
     */
    private LinkedList<PageLog> mPageLogs = new LinkedList<PageLog>();

    public LogCache() {
        init();

        //绑定页面监听器
        SplitManager.getInstance().setPageChangeListener(this);
    }

    public static LogCache getInstance() {
        return instance;
    }

    /**
     * mPriority has already been set by its field initializer when the constructor calls this, so
     * the thread runs at THREAD_PRIORITY_LOWEST.
     */
    public void init() {
        mHandlerThread = new HandlerThread("LogCache", mPriority);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case UPDATE_CACHE:
                        LogEntity logEntity = (LogEntity) message.obj;
                        updateCache(logEntity);
                        break;
                    case CREATE_PAGE:
                        PageLog pageLog = (PageLog) message.obj;
                        // Closes the current page by stamping its end time before the new page is
                        // appended.
                        if (mPageLogs.size() > 0) {
                            PageLog lastLog = mPageLogs.peekLast();
                            lastLog.endTime = System.currentTimeMillis();
                        }
                        // Evicts the oldest page first, so at most sMaxPageSize pages remain after
                        // the offer. With the default of 3 and pages A, B, C, adding D leaves B,
                        // C, D.
                        if (mPageLogs.size() >= HygeaLogConfig.sMaxPageSize) {
                            mPageLogs.remove();
                        }
                        mPageLogs.offer(pageLog);
                        break;
                    case WRITE_FILE:
                        StatisticalBean writeBean = (StatisticalBean)message.obj;
                        writeFile(writeBean);
                        break;
                    default:
                        break;
                }
            }
        };

        createPageLog("init","");
    }

    public void recordLog(LogEntity logEntity) {
        Message message = mHandler.obtainMessage();
        message.obj = logEntity;
        message.what = UPDATE_CACHE;
        mHandler.sendMessage(message);
    }

    /**
     * Routes the write onto the handler thread, so the page list is read only after every earlier
     * queued log and page change and never while it is being modified.
     */
    public void flushFile(StatisticalBean bean) {
        Message message = mHandler.obtainMessage();
        message.obj = bean;
        message.what = WRITE_FILE;
        mHandler.sendMessage(message);
    }

    public void writeFile(StatisticalBean writeBean) {
        LogFileManager.flushErrorInfo(writeBean, mPageLogs);
    }

    public String readFile(String key) {
        return LogFileManager.readFile(key);
    }


    private void updateCache(LogEntity logEntity) {
        // Entries always go to the newest page; if no page exists yet, the entry is dropped.
        if (mPageLogs.size() > 0) {
            PageLog pageLog = mPageLogs.peekLast();
            pageLog.addLogEntity(logEntity);
        }
    }


    @Override
    public void onPageChange(String topPageName, String url) {
        createPageLog(topPageName, url);
    }

    /**
     * 创建PageLog对象
     */
    private void createPageLog(String topPageName, String url) {
        // beginTime is taken on the calling thread, before the message is queued.
        PageLog pageLog = new PageLog();
        pageLog.pageName = topPageName;
        pageLog.url = url;
        pageLog.beginTime = System.currentTimeMillis();

        Message message = mHandler.obtainMessage();
        message.obj = pageLog;
        message.what = CREATE_PAGE;
        mHandler.sendMessage(message);
    }
}
