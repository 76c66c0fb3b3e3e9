/*
 * Turns screenshots taken while the app is in front into a share screen or a feedback overlay. The
 * nested ScreenshotObserver watches the external images store; when onScreenshotTaken reports an
 * existing file, its path goes into mLastScreenshotPath and a ScreenshotWaiter later calls the
 * callback's onFeedbackStart on the main thread. trigger() acts on that path over the top
 * activity. Pausing unregisters the observer after one second unless another activity resumes
 * first, and each resume re-registers it.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.trigger.ITriggerCallback;
import com.alibaba.wireless.voiceofusers.trigger.ITriggerDetector;
import com.google.gson.internal.a_2;

import app.voice.core.AppHolder;

import java.io.File;

import logging.AppLog;
import logging.TaskExecutor2;

import screenshot.GestureRequestListener;

public class FloatViewDetector extends ActivityMgr.FDActivityLifecycleCallbacks implements ITriggerDetector {
    private final String TAG = "FeedbackMgr_FloatView";
    final ITriggerCallback mCallback;
    /**
     * Latest reported screenshot path, or null when that file did not exist; read by
     * ScreenshotWaiter for polling and by trigger().
     */
    String mLastScreenshotPath;
    /**
     * Main-looper handler for the delayed unregister and for ScreenshotWaiter's onFeedbackStart
     * post.
     */
    Handler mHandelr; 
    private ScreenshotObserver mFileObserver;
    
    public FloatViewDetector(ITriggerCallback callback) {
        this.mCallback = callback;
        this.mHandelr = new Handler(Looper.getMainLooper());
    }
    
    @Override
    public boolean start() {
        try {
            mFileObserver = new ScreenshotObserver();
            // notifyForDescendants is true so items under the images collection are reported; a
            // failure after this line returns false with the content observer already registered.
            mFileObserver.resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mFileObserver.imagesObserver);
            AppHolder.instance.activityMgr.registerActivityLifecycleCallbacks(this);
            
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    
        return false;
    }
    
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        try {
            // Cancels the unregister from onActivityPaused, e.g. when one activity pauses and the
            // next resumes within 1000 ms.
            mHandelr.removeCallbacks(observerRunnable);
            // Drops any existing registration first, so the observer is registered only once.
            observerRunnable.run();
            mFileObserver.resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mFileObserver.imagesObserver);
        } catch (Throwable e) {
            a_2.d(FloatViewDetector.class, e);
        }
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        try {
            // If no activity resumes within 1000 ms, observerRunnable removes the observer, so
            // screenshots are no longer reported until the next resume.
            mHandelr.postDelayed(observerRunnable, 1000);
        } catch (Throwable e) {
            a_2.d(FloatViewDetector.class, e);
        }
    }

    /**
     * Returns early when there is no top activity or ActivityMgr ignores it; otherwise opens the
     * share screen or attaches the gesture overlay.
     */
    private void onScreenShortCreate(String path) {
        Activity activity = AppHolder.instance.activityMgr.getTopActivity();
        String msg = "FloatViewDetector.onScreenShortCreate:" + activity;
        
        AppLog.logDebug("FeedbackDebug", msg);
        
        if (activity != null && !AppHolder.instance.activityMgr.isIgnore(activity)) {
            AppLog.logDebug("FeedbackDebug", "FloatViewDetector.onScreenShortCreate\tshow");
            
            // msg embeds the activity's toString, so screenshots taken while a ScreenShareActivity
            // is on top are skipped.
            if(msg.contains("ScreenShareActivity")){//如果是分享截屏
                return;
            }
            
            //判断是否是内网
            boolean isIntranet = isIntranet();
            if(!isIntranet){
                String pageName = "PageScreenShot";
                // E.g. a MainActivity on top gives android_screenshot_MainActivity_capture; only
                // tracked off that network.
                String controlName = "android_screenshot_" + activity.getClass().getSimpleName() + "_capture";
                DataTrack.getInstance().viewClick(pageName, controlName);
            }
            
            String url = activity.getIntent().getStringExtra("URL");
            
            boolean isMatch = false;
            // Any exception, such as a null url when the intent lacks the URL extra or a config
            // without urlList, is caught and leaves isMatch as set so far.
            try {
                // Each urlList entry from remote config, or each built-in pattern when no config
                // is returned, is tested as a substring of the page URL.
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.wireless.share", "od_target_router_url");
                if(data != null){
                    JSONArray arr = (JSONArray) data.get("urlList");
                    for(int j = 0; j < arr.size(); j++){
                        if (url.contains((String) arr.get(j))){
                            isMatch = true;
                        }
                    }
                }else{
                    String[] patterns = {"http://native.m.1688.com/detail/page/index.html", "http://detail.m.1688.com/page/index.html", "https://m.1688.com/offer/"};
                    for(int j = 0; j < patterns.length; j++){
                        if (url.contains(patterns[j])){
                            isMatch = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // A match sends the path and page URL to the share screen by implicit action and skips
            // the overlay.
            if(isMatch){//分享截屏
                Intent intent = new Intent();
                intent.setAction("com.alibaba.wireless.share.screenshare.ScreenShareActivity");
                intent.putExtra("path",path);
                intent.putExtra("originalUrl", url);
                IntentPackageAdapter.startActivity(activity, intent);
                return;
            }
            
            final GestureRequestListener gl = new GestureRequestListener(activity, path);
            
            int viewId = R.id.voiceofusers_floatview;
            
            // Runs once: removes an overlay left by an earlier screenshot, found by the fixed id
            // that the new view then takes, so repeated screenshots do not stack overlays.
            do {
                View getView = activity.getWindow().findViewById(viewId);
                if ( getView != null ) {
                    if ( getView.getParent() != null ) {
                        ViewGroup g = (ViewGroup)(getView.getParent());
                        g.removeView(getView);
                    }
                    break;
                }
            } while(false);
            
            View v = gl.gestureView;
            v.setId(viewId);
            
            activity.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            
            a_2.b("attachGestureViewToActivity(%s) viewId(%d)", activity.toString(), viewId);
            
            // gl.delayedTask runs 2000 ms after the overlay is attached.
            Handler_.getHandler().postDelayed(gl.delayedTask, 2 * 1000);
        }
    }

    private boolean isIntranet() {
        WifiManager wifiManager = (WifiManager) AppUtil.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        // getSSID may return the name wrapped in double quotes, so both forms are compared; null
        // connection info means not on that network.
        return (currentInfo != null && ("\"alibaba-inc\"".equals(currentInfo.getSSID()) || "alibaba-inc".equals(currentInfo.getSSID())));
    }
    
    /**
     * Unregisters the images observer; failures, such as mFileObserver still null before start(),
     * are swallowed so both resume and the delayed pause path can call it freely.
     */
    private Runnable observerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mFileObserver.resolver.unregisterContentObserver(mFileObserver.imagesObserver);
            } catch(Throwable e) {
            }
        }
    };
    
    @Override
    public void trigger() {
        AppLog.logDebug("Feedback", "FloatViewDetector trigger");
        if (!TextUtils.isEmpty(mLastScreenshotPath)) {
            onScreenShortCreate(mLastScreenshotPath);
        }
    }
    
    public final class ScreenshotObserver extends screenshot.ScreenshotObserver {
        
        final FloatViewDetector detector;
        
        public ScreenshotObserver() {
            super();
            this.detector = FloatViewDetector.this;
        }

        @Override
        public final void onScreenshotTaken(String paramString) {
            FloatViewDetector viewDetector = FloatViewDetector.this;
            a_2.b("event = 256, path = " + paramString);
            // The path is stored before the existence check; a missing file clears it, leaving
            // trigger() a no-op.
            if (!TextUtils.isEmpty(paramString)) {
                try {
                    viewDetector.mLastScreenshotPath = paramString;
                    File file = new File(viewDetector.mLastScreenshotPath);
                    if (!file.exists()) {
                        viewDetector.mLastScreenshotPath = null;
                        return;
                    }
                    
                    // ScreenshotWaiter sleeps between size checks, so it runs through
                    // TaskExecutor2 instead of inside this callback.
                    TaskExecutor2.execute(new ScreenshotWaiter(this));
                } catch (Throwable e) {
                    a_2.d(FloatViewDetector.class, e);
                }
            }
        }
    }
}
