/*
 * Chains registered interceptors behind one entry point. Each registration is wrapped in a
 * SafeInterceptor and appended. Each intercept call walks the list in registration order and stops
 * at the first hit, but only while PluginMgr reports itself enabled.
 */
package com.alibaba.wireless.mx.interceptor;

import android.text.TextUtils;

import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.utils.ResLogger;

import java.util.ArrayList;
import java.util.List;

public class InterceptorCenter implements IInterceptor{

	private static InterceptorCenter mInstance = new InterceptorCenter();

	private List<IInterceptor> mInterceptor = new ArrayList<IInterceptor>();
	
	public static InterceptorCenter getInstance(){
		return mInstance;
	}
	
	public void regist(IInterceptor interceptor){
		ResLogger.v("Interceptor regist : " + interceptor);
		synchronized (mInterceptor) {
			// Because of the wrapper, an interceptor that throws yields null or false instead of
			// breaking the loop for the interceptors after it.
			mInterceptor.add(new SafeInterceptor(interceptor));
		}
	}

	public String interceptMtop(Object... params) {
		if(!PluginMgr.getInstance().isEnable())return null;
		synchronized (mInterceptor) {
			for(IInterceptor interceptor : mInterceptor){
				String result = interceptor.interceptMtop(params);
				// An empty string counts as no result, so the scan moves on to the next
				// interceptor.
				if(!TextUtils.isEmpty(result))return result;
			}
			
			return null;
		}
		
	}


	public boolean intercept(String url, Object... params) {
		if(!PluginMgr.getInstance().isEnable())return false;
		synchronized (mInterceptor) {
			for(IInterceptor interceptor : mInterceptor){
				boolean b = interceptor.intercept(url, params);
				if(b)return b;
			}
		}
		
		
		return false;
	}
	
}
