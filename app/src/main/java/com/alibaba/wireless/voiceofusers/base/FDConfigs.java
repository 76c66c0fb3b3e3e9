/*
 * Holds the runtime's start options: the activity names and API names to skip during collection, a
 * trigger type and a launch callback for triggers. The constructor pre-ignores the feedback flow's
 * own screens and one API. Callers chain the fluent setters before passing the object to
 * FeedbackMgr.start(). Activity lookups are a linear scan, while API lookups are a hash lookup.
 */
package com.alibaba.wireless.voiceofusers.base;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.ui.screenshot.PicEditActivity;
import com.alibaba.wireless.voiceofusers.ui.screenshot.ScreenshotFeedbackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VoiceOfUsers参数配置
 *  
 */
public class FDConfigs {
    
    /** 忽略的页面列表 */
    private final List<String> ignorePageList = new ArrayList<String>();
    
    /** 忽略的API */
    private final Map<String, String> ignoreMTOPAPI = new HashMap<String, String>();
    
    /** 收集触发入口 */
    public int triggerType = 6;
    
    /** 触发后，启动Activity的回调 */
    private TriggerMgr.ITriggerLaunchCallback mTriggerLaunchCallback ;
    
    /**
     * Registers the screenshot editor, feedback screen and photo picker screens, so the feedback
     * UI's own pages are skipped when page paths are built.
     */
    public FDConfigs() {
        ignoreActivity(PicEditActivity.class);
        ignoreActivity(ScreenshotFeedbackActivity.class);
        ignoreActivity(PhotoPickActivity.class);
        ignoreActivity(PreViewActivity.class);
        
        // 默认忽略的API
        ignoreMTOPAPI("mtop.1688.wireless.hygea.keludeBugUploadService");
    }
    
    /**
     * Adds the class name without checking for duplicates; a repeated entry only lengthens the
     * scan in isActivityIgnored.
     */
    public FDConfigs ignoreActivity(Class<? extends Activity> activity) {
        if(activity != null) {
            ignorePageList.add(activity.getName());
        }
        
        return this;
    }
    
    /**
     * Unlike the Class overload, this skips null, empty and already-listed names.
     */
    public FDConfigs ignoreActivity(String activityName) {
        if(!TextUtils.isEmpty(activityName)) {
            if(!ignorePageList.contains(activityName)) {
                ignorePageList.add(activityName);
            }
        }
        
        return this;
    }
    
    public FDConfigs triggerLaunchCallback(TriggerMgr.ITriggerLaunchCallback callback) {
        mTriggerLaunchCallback = callback;
        return this;
    }
    
    public TriggerMgr.ITriggerLaunchCallback getTriggerLaunchCallback() {
        return mTriggerLaunchCallback;
    }
    
    /**
     * Only the keys matter, because isAPIIgnored uses containsKey and never reads the "-" value.
     */
    public FDConfigs ignoreMTOPAPI(String api) {
        ignoreMTOPAPI.put(api, "-");
        return this;
    }
    
    /**
     * A null or empty name returns false; otherwise this is an exact, case-sensitive match against
     * fully qualified names such as those from Class.getName().
     */
    public boolean isActivityIgnored(String activityName) {
        for(String page : ignorePageList) {
            if(!TextUtils.isEmpty(activityName)) {
                if(activityName.equals(page)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isAPIIgnored(String api) {
        return ignoreMTOPAPI.containsKey(api);
    }
}
