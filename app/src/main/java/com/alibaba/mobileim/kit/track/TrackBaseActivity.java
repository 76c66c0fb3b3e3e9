/*
 * Base activity that records a page-view track on each resume and reports the time spent on screen
 * on each pause, both through tasks posted to a background thread pool. Subclasses set the title
 * and URL the track carries; the other lifecycle callbacks only write debug logs.
 */
package com.alibaba.mobileim.kit.track;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.YWTrackUtil;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrackBaseActivity extends FragmentActivity{
    
    private static final String TAG = "TrackBaseActivity";
    
    /**
     * Set in onResume and read in onPause; resuming at 10000 ms and pausing at 13500 ms reports
     * 3500.
     */
    private long mEnterTime;
    
    private long mLeaveTime;
    
   /**
    * Per-instance, so each screen keeps its own title and URL.
    */
   private String mTitle;
   
   private String mURL;

    static {
        ReportUtil.addClassCallTime(2067823910);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxLog.d(TAG, "onCreate");
       
    }

    @Override
    protected void onStart() {
        super.onStart();
        WxLog.d(TAG, "onStart");
       
    }

    /**
     * Must be called before onResume for the values to reach that resume's track; if never called
     * both stay null.
     */
    protected void setYWTrackTitleAndUrl(String title, String url){
        mTitle = title;
        mURL = url;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mEnterTime = System.currentTimeMillis();
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // The task reads mTitle and mURL when it runs, not when it is posted.
                YWTrackUtil.addTrack(mTitle, mURL, null);
            }
        });
        WxLog.d(TAG, "onResume");
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLeaveTime = System.currentTimeMillis();
        final long duration = mLeaveTime - mEnterTime;
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // The duration is computed on the UI thread when the task is posted.
                YWTrackUtil.reportTrackTime(duration, null);
            }
        });
        WxLog.d(TAG, "onPause");
    }
    
    
    
    @Override
    protected void onStop() {
        super.onStop();
        WxLog.d(TAG, "onStop");
       
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WxLog.d(TAG, "onDestroy");
    }

}
