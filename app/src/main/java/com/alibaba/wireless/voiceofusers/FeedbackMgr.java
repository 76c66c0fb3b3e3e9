/*
 * Keeps one process-wide feedback runtime, which start() creates only when the context and configs
 * are non-null and the stored open flag reads exactly 1. Creation runs the constructor, which
 * captures the app, the configs and an FDContext built from the service config. It then runs
 * init(), which builds the log template and the activity, SDK, monitor and trigger managers, wires
 * one detector into the trigger manager and registers a WindVane plugin. Other code reaches these
 * shared managers through getInstance(), which stays null until start succeeds, and the static
 * monitor helpers silently do nothing before then.
 */
package com.alibaba.wireless.voiceofusers;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.voiceofusers.base.FDConfigs;
import com.alibaba.wireless.voiceofusers.base.FDContext;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.mgr.MonitorMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.monitor.IExtraMonitor;
import com.alibaba.wireless.voiceofusers.trigger.floatview.FloatViewDetector;
import com.alibaba.wireless.voiceofusers.trigger.gesture.GestureDetector;
import com.alibaba.wireless.voiceofusers.support.template.DefLogTemplate;
import com.alibaba.wireless.voiceofusers.support.template.ILogTemplate;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.alibaba.wireless.zenlarex.forwing.jsapi.AliFileUploadHandler;

/**
 *  VoiceOfUsers运行时
 *  
 */
public class FeedbackMgr {
    
    public static final String TAG = "FeedbackMgr";
    
    private ILogTemplate mTemplate;
    
    /** VoiceOfUsers启动参数 */
    private final FDConfigs mConfigs;
    private final Application mContext;
    
    /** Activity Manager */
    private ActivityMgr mActivityMgr;
    
    private MonitorMgr mMonitor;
    private SDKMgr mSDK;
    private TriggerMgr mTriggerMgr;
    private final FDContext mFDContext;
    
    /**
     * Only start() assigns this and nothing here clears it, so later start() calls with other
     * configs are ignored.
     */
    private static FeedbackMgr mInstance;
    
    /**
     * 初始化时配置VoiceOfUsers参数
     * @see FDConfigs
     * @param context
     * @param configs 
     */
    private FeedbackMgr(Application context, FDConfigs configs, ServiceConfig config) {
        mContext = context;
        mConfigs = configs;
        
        // FDContext reads its app keys from config, so a null config throws here; start() catches
        // that, and because the exception comes before the assignment mInstance stays null.
        mFDContext = new FDContext(config);
    }
    
    /**
     * Returns null until start() has built the runtime, so callers must check for null or run only
     * after start.
     */
    public static FeedbackMgr getInstance() {
        return mInstance;
    }
    
    /**
     * TriggerMgr is fed by the float view detector, or by the gesture detector where the float
     * view can't start.
     */
    private void init() {
        mTemplate = new DefLogTemplate();
        
        mActivityMgr = ActivityMgr.setup(mContext);
        mSDK = new SDKMgr();
        mMonitor = MonitorMgr.create(mContext);
        mTriggerMgr = new TriggerMgr();
        FloatViewDetector floatViewDetector = new FloatViewDetector(mTriggerMgr);
        // Only the float detector's result decides the fallback; the gesture detector's own
        // start() result is not checked.
        if (!floatViewDetector.start()) {
            new GestureDetector(mTriggerMgr).start();
        }
        
        FDLogger.DEBUG = Global.isDebug();
        
        // Maps the bridge name "AliFileUpload" to AliFileUploadHandler, so WindVane pages calling
        // that plugin name reach this handler class.
        WVPluginManager.registerPlugin("AliFileUpload", AliFileUploadHandler.class);
    }
    
    public Application getContext() {
        return mContext;
    }
    
    public FDContext getFDContext() {
        return mFDContext;
    }
    
    public MonitorMgr getMonitor() {
        return mMonitor;
    }
    
    public SDKMgr getSDK() {
        return mSDK;
    }
    
    public ActivityMgr getActivityMgr() {
        return mActivityMgr;
    }
    
    public TriggerMgr getTriggerMgr() {
        return mTriggerMgr;
    }
    
    public FDConfigs getConfigs() {
        return mConfigs;
    }
    
    public ILogTemplate getTemplate() {
        return mTemplate;
    }
    
    /**
     * 启动VoiceOfUsers
     * @param context 上下文环境
     * @param configs 配置参数
     */
    public static void start(Application context, FDConfigs configs, ServiceConfig config) {
        // A null context or configs returns silently and creates nothing.
        if(context == null || configs == null) 
            return ;
        
        // 检查是否sharedPreference中配置关闭
        try {
            // isOpened returns -1 when nothing is stored, so the runtime stays off until
            // setFD(context, 1) has been written; both 0 and -1 return here.
            if(FDSettings.isOpened(context) != 1) {
                return;
            }
    
            // Only the first successful call builds the runtime, so repeat calls do nothing.
            if(mInstance == null) {
                FDLogger.DEBUG = Global.isDebug();
                
                mInstance = new FeedbackMgr(context, configs, config);
                mInstance.init();
            }
        } catch(Throwable t) {
            FDLogger.printExc(FeedbackMgr.class, t);
        }
    }
    
    /**
     * 向feedback添加PageMonitor
     */
    public static void addPageMonitor(IExtraMonitor monitor) {
        // Before start() succeeds the monitor is dropped, not queued.
        try {
            if(mInstance != null) {
                mInstance.getMonitor().addPageMonitor(monitor);
            }
        } catch(Throwable t) {
            FDLogger.printExc(FeedbackMgr.class, t);
        }
    }
    
    /**
     * 向VoiceOfUsers添加GlobalMonitor
     */
    public static void addGlobalMonitor(IExtraMonitor monitor) {
        // Follows the same null-instance rule as addPageMonitor, and errors from MonitorMgr are
        // logged and swallowed.
        try {
            if(mInstance != null) {
                mInstance.getMonitor().addGlobalMonitor(monitor);
            }
        } catch(Throwable t) {
            FDLogger.printExc(FeedbackMgr.class, t);
        }
    }
}
