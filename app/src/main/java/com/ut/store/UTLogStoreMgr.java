/*
 * Buffers new UTLog records in memory and moves them into a UTLogSqliteStore on its own
 * HandlerThread. add stamps each log and either schedules a flush after STORE_INTERVAL or, once
 * MAX_LOG_SIZE are buffered, asks for one at once. store drains the buffer into the database. get
 * flushes first so that reads include buffered logs, and count adds the buffered and stored
 * totals. The single instance comes from getInstance and takes its context from UTMCStatConfig.
 */
package com.ut.store;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.pnf.dex2jar3;
import com.ut.mini.base.UTMCStatConfig;
import com.ut.mini.log.UTMCLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTLogStoreMgr {

    private static UTLogStoreMgr mInstance = null;

    private static final String TAG = UTLogStoreMgr.class.getSimpleName();

    private static final int MSG_STORE = 100;
    private static final int MAX_LOG_SIZE = 100;
    private static final long STORE_INTERVAL = 5000;

    IUTLogStore mStore;

    /**
     * CopyOnWriteArrayList lets add and size run without the lock that store takes on this list.
     */
    private List<UTLog> mLogs = new CopyOnWriteArrayList<UTLog>();

    Handler mHandler;

    Runnable mStoreTask = new Runnable() {
        @Override
        public void run() {
            store();
        }
    };

    /**
     * Started in the constructor; its looper runs every flush scheduled through mHandler.
     */
    HandlerThread mThread = new HandlerThread("log stroe");

    private UTLogStoreMgr() {
        mStore = new UTLogSqliteStore(UTMCStatConfig.getInstance().getContext());

        mThread.start();

        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dex2jar3.b(dex2jar3.a() ? 1 : 0);
                if (msg.what == MSG_STORE) {
                    store();
                }

                super.handleMessage(msg);
            }
        };
    }

    /**
     * Lazily built and synchronized, so concurrent first calls create one manager, one thread and
     * one database helper.
     */
    public static synchronized UTLogStoreMgr getInstance() {
        if (mInstance == null) {
            mInstance = new UTLogStoreMgr();
        }
        return mInstance;
    }

    public void add(UTLog log) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        if (UTMCLogger.isDebug()) {
        	UTMCLogger.d(1, TAG, "[add] eventId:" + log.eventId);
		}
        // Overwrites any caller value with the current epoch milliseconds as a string; the store
        // orders rows by this column.
        log.time = ""+System.currentTimeMillis();
        mLogs.add(log);

        // Example: the first log schedules a flush 5000 ms later, and later logs add nothing while
        // that message is pending. At the 100th buffered log, the pending message is removed and
        // an immediate flush is queued.
        if (mLogs.size() >= MAX_LOG_SIZE) {
            mHandler.removeMessages(MSG_STORE);
            mHandler.sendEmptyMessage(MSG_STORE);
        } else {
            if (!mHandler.hasMessages(MSG_STORE)) {
                mHandler.sendEmptyMessageDelayed(MSG_STORE, STORE_INTERVAL);
            }
        }
    }

    public boolean delete(List<UTLog> logs) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        if (UTMCLogger.isDebug()) {
        	UTMCLogger.d(1, TAG, "[delete] logs.size():" +logs.size());
		}
        return mStore.delete(logs);
    }

    public List<UTLog> get(int maxCount) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        if (UTMCLogger.isDebug()) {
        	UTMCLogger.d(1, TAG, "[get] maxCount:" + maxCount);
		}
        // Runs on the calling thread, so the buffered logs are written before the read.
        store();
        return mStore.get(maxCount);
    }

    public void store() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        List<UTLog> temp = null;
        // Copy and removal happen under the mLogs lock, so two concurrent store calls cannot both
        // take the same logs. The slower insert runs after the lock is released.
        synchronized (mLogs) {
            if (mLogs.size() > 0) {
                temp = new ArrayList<UTLog>(mLogs);
                mLogs.removeAll(temp);
            }

        }

        if (temp != null && temp.size() > 0) {
            mStore.insert(temp);
        }
    }

    public void clear() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        if (UTMCLogger.isDebug()) {
        	UTMCLogger.d(1, TAG, "[clear]" );
		}
        mStore.clear();
        mLogs.clear();
    }

    public long count() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        if (UTMCLogger.isDebug()) {
        	UTMCLogger.d(1, TAG, "[count]" + " memory count:" + mLogs.size() + " db count:"+mStore.count() );
		}
        // Queries the database again rather than reusing the count from the debug line.
        return mStore.count() + mLogs.size();
    }

    public long memoryCount(){
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        return mLogs.size();
    }

    public long dbCount(){
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        return mStore.count();
    }
}
