/*
 * Base preload request that holds a NetResult and fs data for subclasses. As shown, the
 * interception and prefetch checks both return false, and getPreloadData and setPreloadData do
 * nothing.
 */
package com.alibaba.wireless.weex.network;

import com.alibaba.wireless.net.NetResult;
import com.taobao.weex.WXSDKInstance;

import java.util.concurrent.LinkedBlockingQueue;

public class CommonPreloadRequest implements IPreloadRequest {
	private static final long TIMEOUT = 30;
	protected NetResult netResult; 
	private LinkedBlockingQueue<NetResult> queue = new LinkedBlockingQueue<NetResult>();
	private LinkedBlockingQueue<String> dataQueue = new LinkedBlockingQueue<String>();
	
	private String fsData = null;
	private boolean waitFsData = false;
	public IPreloadRequest.OnFsDataFaildCallback callback;
	
	protected void setFsData(String fsData){
		this.fsData = fsData;
		// The value is also queued so a consumer blocking on dataQueue can take it. A null value
		// makes add throw NullPointerException, because LinkedBlockingQueue rejects null elements.
		dataQueue.add(fsData);
	}
	protected void setWaitFsData(boolean waitFsData) {
		this.waitFsData = waitFsData;
	}
	
	public synchronized void getPreloadData(WXSDKInstance result,String url){
	}
	
	public long getPreFetchDataTime(){
		return mpreloadtime;
	}
	@Override
	public boolean shouldInterceptRequest(String pageStr) {
		return false;
	}
	private long mpreloadtime = 0;
	@Override
	public boolean shouldPrefetchX(String pageStr, WXSDKInstance results, String url) {
		return false;

		
	}
	@Override
	public void setPreloadData(NetResult result) {
		
	}

}
