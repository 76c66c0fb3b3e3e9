/*
 * Keeps app-wide switches and a cache-clear timestamp as key-value preferences, using the boolean
 * and long accessors inherited from BasePreferences. One lazily built instance is shared. Each
 * setter writes one key, and each getter reads that key with its own default. The setters that
 * return a boolean read the stored value back instead of echoing their argument.
 */
package com.alibaba.wireless.zenlarex.sp;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class WVSp extends BasePreferences {
	
	private String PREF_NAME_COMMON = "wv_data_config";
	private static final String IS_DEBUGABLE = "is_debugable";
	private static final String USE_INTECEPT = "use_intecept";
	public static final String IS_USE_UC_NETWORK = "is_use_uc_net";
	public static final String IS_USE_SYSTEM = "is_use_system";
	private static final String USE_FSP_SCRIPT_NEW = "use_fsp_script_new";


	private static final String LAST_CLEAR_CACHE_TIME = "last_clear_cache_time";
	private static WVSp mInstance;

	private static final String USE_HTTPS = "use_https";

    public static String TRADE_TMP = "trade_tmp";

	/**
	 * Private, so the only way to get an instance is through getInstance. The application context
	 * is taken once, here.
	 */
	private WVSp() {
		mContext = AppUtil.getApplication();
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot create two
	 * instances.
	 */
	public static synchronized WVSp getInstance() {
		if(mInstance == null)
			mInstance = new WVSp();
		return mInstance;
	}
	
	public void setUseSystem(boolean isUseSystem) {
		setBoolean(IS_USE_SYSTEM, isUseSystem);
	}
	
	public boolean isUseSystem() {
		return getBoolean(IS_USE_SYSTEM, false);
	}

	public void setUCNet(boolean isUseSystem) {
		this.setBoolean(IS_USE_UC_NETWORK, isUseSystem);
	}

	public boolean isUseUCNet() {
		return this.getBoolean(IS_USE_UC_NETWORK, false);
	}

	public void setUseFspScriptNew(boolean useFspScriptNew) {
		this.setBoolean(USE_FSP_SCRIPT_NEW, useFspScriptNew);
	}

	@Override
	protected String getPreferenceName() {
		return "WVSP";
	}
	
	/**
	 * Returns false when the key has never been written.
	 */
	public boolean isStopIntercept(){
		return getBoolean(USE_INTECEPT, false);
	}
	
	/**
	 * Returns the value read back after the write, which may differ from the argument.
	 */
	public boolean setStopIntercept(boolean isintercept){
		setBoolean(USE_INTECEPT, isintercept);
		return isStopIntercept();
	}
	
	public boolean setForceHttps(boolean isintercept){
		setBoolean(USE_HTTPS, isintercept);
		return getForceHttps();
	}

	/**
	 * Unlike the other switches, this one defaults to true when it has never been set.
	 */
	public boolean getForceHttps(){
		return getBoolean(USE_HTTPS, true);
	}

	public boolean setReleaseDebugable(boolean debugable){
		setBoolean(IS_DEBUGABLE, debugable);
		return this.isReleaseDebugable();
	}

	public boolean isReleaseDebugable(){
		return getBoolean(IS_DEBUGABLE, false);
	}

	public void setLastClearCacheTime(long time) {
		this.setLong(LAST_CLEAR_CACHE_TIME, time);
	}

	/**
	 * Returns 0 when no clear time has been recorded yet.
	 */
	public long getLastClearCacheTime() {
		return this.getLong(LAST_CLEAR_CACHE_TIME, 0L);
	}
}
