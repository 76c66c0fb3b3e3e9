/*
 * The expandable-list form of the same debounce. Each refresh notifies at once and reschedules
 * loadAsyncTask 100 ms later, replacing any pending run.
 */
package com.alibaba.mobileim.ui.selectfriend.adapter;

import android.os.Handler;
import android.widget.BaseExpandableListAdapter;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 
 * 这个类可以实现异步加载的BaseExpandableListAdapter
 * 如果要使用此类功能，请将adapter继承此类，handle adapter的时候,请使用 loadAsyncTask,
 * notifyDataSetChangedWithAsyncLoad
 */
public abstract class WwAsyncExpandableListAdapter extends BaseExpandableListAdapter implements
        IWwAsyncBaseAdapter {

    /**
     * Bound to the constructing thread's Looper, so the adapter must be created on a thread that
     * has one.
     */
    private Handler handler = new Handler();
    private Runnable loadTaskRunable = new Runnable() {

        @Override
        public void run() {
            // Unlike the flat adapter, this logs on every run regardless of the debug flag.
            WxLog.d("debug", "loadAsyncTask");
            loadAsyncTask();
        }

    };

    static {
        ReportUtil.addClassCallTime(305109315);
        ReportUtil.addClassCallTime(-1988582232);
    }

    @Override
    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
        // Cancelling first keeps only the latest request, so a burst of refreshes triggers one
        // load.
        handler.removeCallbacks(loadTaskRunable);
        handler.postDelayed(loadTaskRunable, 100);
    }

}
