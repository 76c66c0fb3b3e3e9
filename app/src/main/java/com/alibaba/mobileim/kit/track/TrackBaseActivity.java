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
     * Per-instance; set in onResume and read by the pause task to compute time on screen.
     */
    private long mEnterTime;
    
    private long mLeaveTime;
    
   /**
    * Static, so the title and URL are shared by every subclass instance; the last call wins for
    * all screens.
    */
   private static String mTitle;
   
   private static String mURL;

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

    protected void setYWTrackTitleAndUrl(String title, String url){
        mTitle = title;
        mURL = url;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mEnterTime = System.currentTimeMillis();
        // The task reads mTitle and mURL when it runs, not when posted, so a later setter call can
        // change what is tracked.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                YWTrackUtil.addTrack(mTitle, mURL, null);
            }
        });
        WxLog.d(TAG, "onResume");
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLeaveTime = System.currentTimeMillis();
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // Both times are read when the task runs; a quick resume before it executes can
                // make the reported duration negative.
                YWTrackUtil.reportTrackTime(mLeaveTime - mEnterTime, null);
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
