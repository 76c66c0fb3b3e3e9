/*
 * A list adapter base that follows each refresh with a debounced call to loadAsyncTask, posted 100
 * ms later on a handler. Repeated refreshes within that window cancel the pending call, so only
 * the last one runs.
 */
package com.alibaba.mobileim.ui.selectfriend.adapter;

import android.os.Handler;
import android.widget.BaseAdapter;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 
 * 这个类可以实现异步加载的BaseAdapter
 * 如果要使用此类功能，请将adapter继承此类，handle adapter的时候,请使用 loadAsyncTask,
 * notifyDataSetChangedWithAsyncLoad
 * 
 * 
 */
public abstract class WwAsyncBaseAdapter extends BaseAdapter implements IWwAsyncBaseAdapter {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * construct it on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable loadTaskRunable = new Runnable(){

        @Override
        public void run() {
            if(IMChannel.DEBUG)
                WxLog.d(getClass().getSimpleName(),"loadAsyncTask");
            loadAsyncTask();
        }
        
    };

    static {
        ReportUtil.addClassCallTime(-918310204);
        ReportUtil.addClassCallTime(-1988582232);
    }
    
    @Override
    public void notifyDataSetChangedWithAsyncLoad() {
        if(IMChannel.DEBUG)
            WxLog.d(getClass().getSimpleName(),"notifyDataSetChangedWithAsyncLoad");
        notifyDataSetChanged();
        // Removing before posting merges bursts into one load. For example, calls at 0 ms and 50
        // ms give a single load at 150 ms.
        handler.removeCallbacks(loadTaskRunable);
        handler.postDelayed(loadTaskRunable,100);
    }


}
