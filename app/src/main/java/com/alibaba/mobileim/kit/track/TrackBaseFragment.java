/*
 * Fragment version of the tracking base: each resume posts a page-view track with the title and
 * URL given by setTrackTitleAndUrl, and each pause posts the time since that resume, both to a
 * background pool. Its log tag is the same string the activity uses.
 */
package com.alibaba.mobileim.kit.track;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.YWTrackUtil;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrackBaseFragment extends Fragment{

    private static final String TAG = "TrackBaseActivity";
    
    /**
     * Set in onResume and read in onPause to compute the reported duration, e.g. 2000 and 2750 ms
     * give 750.
     */
    private long mEnterTime;
    
    private long mLeaveTime;
    
   /**
    * Instance fields are separate from the activity's and kept per fragment.
    */
   private String mTitle;
   
   private String mURL;

    static {
        ReportUtil.addClassCallTime(2073521255);
    }

    /**
     * Must be called before onResume for the values to reach that resume's track.
     */
    protected void setTrackTitleAndUrl(String title, String url){
        mTitle = title;
        mURL = url;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        mEnterTime = System.currentTimeMillis();
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // The fields are read when the task runs, after onResume has returned.
                YWTrackUtil.addTrack(mTitle, mURL, null);
            }
        });
        WxLog.d(TAG, "onResume");
        
    }

    @Override
    public void onPause() {
        super.onPause();
        mLeaveTime = System.currentTimeMillis();
        final long duration = mLeaveTime - mEnterTime;
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // The duration is computed on the calling thread before the task is queued.
                YWTrackUtil.reportTrackTime(duration, null);
            }
        });
        WxLog.d(TAG, "onPause");
    }
    
}
