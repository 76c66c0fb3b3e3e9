/*
 * Holds process-wide runtime flags and settings for the statistics core in one eagerly created
 * singleton. Every accessor is synchronized on that instance, so reads and writes from different
 * threads see each other's values. Most values are simple set/get pairs, while several flags can
 * only be switched on. The IMEI and IMSI getters query the device on each call.
 */
package com.ut.mini.core;

import com.ut.mini.base.UTMCStatConfig;
import com.ut.mini.comp.device.Device;

import java.util.Map;

public class UTMCVariables {

	/**
	 * Created at class load, so getInstance never returns null and needs no locking.
	 */
	public static final UTMCVariables s_instance = new UTMCVariables();

	private boolean mIsRealTimeDebugging = false;
	private boolean mSyncOnlineConfStatus = false;
	private String mDebuggingKey = null;
	private Map<String, String> mSessionProperties = null;
	private boolean mDebugSamplingOption = false;
	private boolean mIs1010AutoTrackClosed = false;
	/**
	 * Defaults to 30 until setUploadInterval is called, and the setter stores any int it is given.
	 */
	private int mUploadInteval = 30;
	private String mOutsideTTID = null;
	private String mHostPackageImei = null;
	private String mHostPackageImsi = null;
	private boolean mIsHostPackageImeiAndImsiRead = false;
	public static UTMCVariables getInstance(){
		return s_instance;
	}

	public synchronized void setUploadInterval(int aInterval){
		mUploadInteval = aInterval;
	}

	public synchronized int getUploadInterval(){
		return mUploadInteval;
	}

	public synchronized void setOutsideTTID(String aTTID){
		mOutsideTTID = aTTID;
	}

	public synchronized String getOutsideTTID(){
		return mOutsideTTID;
	}

	/**
	 * One-way: no method clears this flag, so once set it stays true for the life of the process.
	 */
	public synchronized void set1010AutoTrackClose(){
		mIs1010AutoTrackClosed = true;
	}

	public synchronized boolean is1010AutoTrackClosed(){
		return mIs1010AutoTrackClosed;
	}
	
	private synchronized void _setHostPackageImei(String aImei){
		mHostPackageImei = aImei;
	}
	
	private synchronized void _setHostPackageImsi(String aImsi){
		mHostPackageImsi = aImsi;
	}
	
	/**
	 * Fetched from Device on every call, using the context held by UTMCStatConfig.
	 */
	public synchronized String getHostPackageImei(){
		return Device.getDevice(UTMCStatConfig.getInstance().getContext()).getImei();
	}
	
	public synchronized String getHostPackageImsi(){
		return Device.getDevice(UTMCStatConfig.getInstance().getContext()).getImsi();
	}

	public synchronized void setDebugSamplingOption(){
		mDebugSamplingOption = true;
	}

	public synchronized boolean getDebugSamplingOption(){
		return mDebugSamplingOption;
	}

	/**
	 * Stores the caller's map reference itself, so later changes the caller makes to that map are
	 * seen through getSessionProperties; null is accepted.
	 */
	public synchronized void setSessionProperties(Map<String, String> aSessionProperties){
		mSessionProperties = aSessionProperties;
	}

	public synchronized Map<String, String> getSessionProperties(){
		return mSessionProperties;
	}

	public synchronized void setDebugKey(String aDebuggingKey){
		mDebuggingKey = aDebuggingKey;
	}

	public synchronized String getDebugKey(){
		return mDebuggingKey;
	}

	public synchronized boolean isRealTimeDebug(){
		return mIsRealTimeDebugging;
	}

	/**
	 * Unlike the 1010 and sampling flags, real-time debugging can be switched off again by
	 * resetRealTimeDebugFlag.
	 */
	public synchronized void setRealTimeDebugFlag(){
		mIsRealTimeDebugging = true;
	}

	public synchronized void resetRealTimeDebugFlag(){
		mIsRealTimeDebugging = false;
	}

	public synchronized boolean isSyncOnlineConfSuccess(){
		return mSyncOnlineConfStatus;
	}

	public synchronized void setSyncOnlineConfStatus(boolean aStatus){
		mSyncOnlineConfStatus = aStatus;
	}
	

}
