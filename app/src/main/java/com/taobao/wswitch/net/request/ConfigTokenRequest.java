/*
 * Requests a new config token from the server, with at most one such request dispatched at a time.
 * tryLock makes concurrent callers return at once instead of waiting. A true result from
 * enqueueIfAbsent for the shared token key also stops the request. The response goes to a
 * TokenRequestListener.
 */
package com.taobao.wswitch.net.request;

import android.content.Context;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigTokenInputDO;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.StringUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.Mtop;

public class ConfigTokenRequest {
	
    /**
     * Key used with ConfigStatusUtil to track the token request.
     */
    protected static final String DEFAULT_SYNCONFIG_TOKEN = "DEFAULT_SYNCONFIG_TOKEN";
    
    private static final Lock lock = new ReentrantLock();
        
    
	public static void synConfigTokenRequest(String[] gNames,int loopTime,String appVersion){
		// skip when another token request is in progress
		if(!lock.tryLock()){
			return;
		}
		// The lock covers only building and dispatching the asynchronous request, not the wait for
		// its response.
		try{
            if (ConfigStatusUtil.enqueueIfAbsent(null, DEFAULT_SYNCONFIG_TOKEN, null)) {
                // Returning here still releases the lock through finally.
                return;
            }
			
			ConfigTokenInputDO model = new ConfigTokenInputDO();
	        if(!StringUtils.isBlank(appVersion)){
	        	model.appVersion = appVersion; 
	        }
					
			Context context = ConfigContainer.getInstance().mGlobalContext;
			Mtop.instance(context).build(model, null).addListener(new TokenRequestListener()).reqMethod(
			    MethodEnum.POST).setBizId(4097).asyncRequest();	
		}finally{
			lock.unlock();
		}
	}
}
