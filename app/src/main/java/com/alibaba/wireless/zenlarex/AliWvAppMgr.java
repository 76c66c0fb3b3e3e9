/*
 * Sets up the WindVane hybrid web container for the app through one lazily created shared manager.
 * init reads an options map to choose between the system WebView and the default one, and to set
 * the environment, user-agent tag and web host. It then builds device and app parameters, starts
 * the SDK, and brings up its API, debug, monitor, package-app, Mtop and payment plugins in a fixed
 * order. The same object also holds state that other code reads and writes: a clear-cache flag,
 * the current container context, a Handler, the environment mode and a diagnosis module that is
 * made on first use.
 */
package com.alibaba.wireless.zenlarex;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVAppParamsManager;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.util.PhoneInfo;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.forwing.jsapi.AliPayHandler;
import com.alibaba.wireless.zenlarex.intercepter.UrlConfig;
import com.alibaba.wireless.zenlarex.monitor.WVAppmonitor;
import com.alibaba.wireless.zenlarex.sp.WVSp;
import com.alibaba.wireless.zenlarex.web.JsHandlerInterface;
import com.taobao.mtop.MtopWVPluginRegister;

import java.io.File;
import java.util.HashMap;

public class AliWvAppMgr {
	private static final String TAG = "zenlarex";
	/**
	 * Marked volatile so that the double-checked lock in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile AliWvAppMgr instance = null;
	private JsHandlerInterface jsHandlerInterface;
	/**
	 * Changed only through setNeedClearCache here; init never resets it.
	 */
	private boolean mNeedClearCache;
	private DModule mWvModule;
	private AliWvContext mAliWvContext;
	/**
	 * The values map as 0 online, 1 pre and 2 daily, as in init's switch; it starts at 0, and init
	 * (from props) or setEnvMode can overwrite it.
	 */
	private int envMode = 0;
	private Handler mHandler;
	
	private AliWvAppMgr(){
		
	}
	
	public static AliWvAppMgr getInstance(){
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both saw null from each creating an instance.
		if(null==instance){
			synchronized(AliWvAppMgr.class){
				if(null==instance){
					instance = new AliWvAppMgr();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Synchronized so that concurrent first calls create the "WV" module only once; every later
	 * call returns the cached module.
	 */
	public synchronized DModule getDiagnoseModule() {
        if (mWvModule != null) {
            return mWvModule;
        }
        mWvModule = ((DiagnoseService) ServiceManager.get(DiagnoseService.class)).createModule("WV");

        return mWvModule;
    }
	
	/**
	 * Returns the external storage root only when its state is MEDIA_MOUNTED and null otherwise,
	 * so callers must handle null.
	 */
	public String getSDPath(){   
        File sdDir = null;   
        
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   
        
        if(sdCardExist){   
            sdDir = Environment.getExternalStorageDirectory();   
        }   
        
        return sdDir == null ? null : sdDir.toString();    
	}
	
	/**
	 * Opens the container log and installs the app's parameters (app key, ttid, version) in
	 * WVAppParamsManager, for a start that sets the app tag and calls WindVaneSDK.init itself.
	 */
	public static void prepareSdk() {
		WindVaneSDK.openLog(true);
		WVAppParams params = new WVAppParams();
		params.appKey = AppUtil.getAppKey();
		params.ttid = AppUtil.getTTID();
		params.appVersion = AppUtil.getVersionName();
		// This is the same key array that init puts into its own params.
		params.ucsdkappkeySec = TB_UC_SDK_APP_KEY_SEC;
		WVAppParamsManager.getInstance().setParams(params);
	}

	public void init(HashMap<String, Object> props){
		WindVaneSDK.openLog(true);
        // The WebView choice follows the stored preference again on every init call.
        if (WVSp.getInstance().isUseSystem())
            WVCommonConfig.commonConfig.useSystemWebView = true;
        else
            WVCommonConfig.commonConfig.useSystemWebView = false;
        // props must not be null, and "env_mode", when present, must be an Integer or the cast
        // throws ClassCastException; if the key is absent, envMode keeps its current value.
        if(props.get("env_mode")!=null){
        	envMode = (Integer) props.get("env_mode");
        }
		Log.i(TAG,"AliWvAppMgr appkey: "+envMode);
		// A value outside 0 to 2 matches no case, so no environment is set here, yet envMode still
		// keeps that raw value; for example, 5 is logged and stored but never passed to the SDK.
		switch(envMode){
			case 0:
				WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
				break;
			case 1:
				WindVaneSDK.setEnvMode(EnvEnum.PRE);
				break;
			case 2:
				WindVaneSDK.setEnvMode(EnvEnum.DAILY);
				break;
		}
        WVAppParams params = new WVAppParams();
        params.imei = PhoneInfo.getImei(AppUtil.getApplication());
        params.imsi = PhoneInfo.getImsi(AppUtil.getApplication());
        params.appKey = AppUtil.getAppKey();
        params.ttid = AppUtil.getTTID();
        // An absent or empty "ua" falls back to "1688"; a value that is not a String fails the
        // cast.
        params.appTag = TextUtils.isEmpty((String)props.get("ua"))?"1688":(String)props.get("ua");
        params.appVersion = AppUtil.getVersionName();
        params.ucsdkappkeySec = TB_UC_SDK_APP_KEY_SEC;
        AppUtil.getApplication().getFilesDir().getParent();
        // The environment mode is set before this call, and all component setup below runs after
        // it.
        WindVaneSDK.init(AppUtil.getApplication(), params);
        UrlConfig.getInstance();
        // An absent or empty "wingweb_host" falls back to the built-in host, and the value is
        // written straight into a static field shared by all users of UrlConfig.
        UrlConfig.WING_WEB_ONLINE_HOST = TextUtils.isEmpty((String)props.get("wingweb_host"))?"h5.m.1688.com/":(String)props.get("wingweb_host");
        WVAPI.setup();
        WVDebug.init();
        WVMonitor.init();
        TBJsApiManager.initJsApi();

        // Registers the package-app config, initializes its manager with the application context,
        // then asks the config manager for an update marked as custom-triggered.
        initPackageApp();
        MtopWVPluginRegister.register();

        // Registered under the name "AliPay1688" in the plugin manager, which maps that name to
        // AliPayHandler.
        registerPlugin("AliPay1688", AliPayHandler.class);
        registerAppMonitor();
	}
	

    public boolean isNeedClearCache() {
		return mNeedClearCache;
	}

	public void setNeedClearCache(boolean mNeedClearCache) {
		this.mNeedClearCache = mNeedClearCache;
	}

	private void registerDiagnose() {
        DiagnoseService diagnoseService = (DiagnoseService) ServiceManager.get(DiagnoseService.class);
        diagnoseService.registerRecoverAction(
                new RecoverAction() {
                    @Override
                    public String getModuleName() {
                        return AliWvAppMgr.TAG;
                    }

                    @Override
                    public String getActionName() {
                        return "clear_cache";
                    }

                    @Override
                    public boolean doRecover(String parameter) {
                        mNeedClearCache = true;
                        return mNeedClearCache;
                    }
                }
        );
    }


    private void registerUrlInterceptListener(WVEventListener urlinterceptEventListener){
        if (null!=urlinterceptEventListener)
            WVEventService.getInstance().addEventListener(urlinterceptEventListener,WVEventService.WV_FORWARD_EVENT);
    }


    private void registerAppMonitor(){
        WVAppmonitor.getInstance().init();
    }

    public void registerPlugin(String handler,Class cls){
        WVPluginManager.registerPlugin(handler, cls);
    }

    public AliWvContext getAliWvContext(){
        return mAliWvContext;
    }

    /**
     * Clears only when the given context is the current one, so tearing down an old context cannot
     * wipe a newer one; for example, after set A then set B, clearing A leaves B in place.
     */
    public void clearAliWvContext(AliWvContext aliWvContext){
        if (aliWvContext==mAliWvContext)
            mAliWvContext = null;
    }

    public void setAliWvContext(AliWvContext aliWvContext){
        mAliWvContext = aliWvContext;
    }

    private void initPackageApp() {
        Context context =AppUtil.getApplication();

        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        WVPackageAppManager.getInstance().init(context, true);
        WVConfigManager.getInstance().updateConfig(WVConfigManager.WVConfigUpdateFromType.WVConfigUpdateFromTypeCustom);

    }

    public void setEnvMode(int envmode){
    	this.envMode = envmode;
    }
    
    public int getEnvMode(){
    	return this.envMode;
    }
    
    /**
     * The Handler is only stored here for other code to fetch through getHandler; nothing in this
     * class posts to it.
     */
    public void setHandler(Handler mH){
    	this.mHandler = mH;
    }
    
    public Handler getHandler(){
    	return this.mHandler;
    }
    
    // ucsdk的AppKeySec信息
    public final static String[] TB_UC_SDK_APP_KEY_SEC = {"<UC_SDK_APP_KEY_SEC>"};
}
