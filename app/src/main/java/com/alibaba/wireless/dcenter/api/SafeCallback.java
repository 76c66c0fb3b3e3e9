/*
 * Wraps a callback to log the time from wrapping until the response arrives, and swallows
 * exceptions the wrapped callback throws unless the build is in debug mode, where they are
 * rethrown.
 */
package com.alibaba.wireless.dcenter.api;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

public class SafeCallback implements IDResponseCallback {

	long time = 0;

	private final IDResponseCallback callback;
	public SafeCallback(IDResponseCallback callback){
		this.callback = callback;
		this.time = System.currentTimeMillis();
	}
	@Override
	public void onDataArrive(DResponse response) {
		try{
			Log.d("roc_service", "api : " + response.api + " , 耗时 : " + (System.currentTimeMillis() - time));
		    callback.onDataArrive(response);
		}catch(Throwable t){
			t.printStackTrace();
			if(Global.isDebug()){
			    throw t;
			}
		}
	}

}
