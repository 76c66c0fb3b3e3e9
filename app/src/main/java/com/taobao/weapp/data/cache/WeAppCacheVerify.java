/*
 * Pairs a page's verify string with the moment the record was created, so the cache can judge from
 * that moment whether a stored page has outlived its sync period.
 */
package com.taobao.weapp.data.cache;

import android.text.TextUtils;

import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.io.Serializable;

public class WeAppCacheVerify implements Serializable{

	private static final long serialVersionUID = -8861117029637952319L;

	public String verify;
	public long timestamp;
	
	/**
	 * Returns null for a null or empty verify string, which lets the save task skip writing a page
	 * that carries no verify value.
	 */
	public static WeAppCacheVerify instance(String verifyString) {
		if(TextUtils.isEmpty(verifyString)) {
			return null;
		}
		WeAppCacheVerify payload = new WeAppCacheVerify();
    	payload.verify = verifyString;
    	payload.timestamp = System.currentTimeMillis();
    	
    	return payload;
	}
	
	/**
	 * A period of zero or less always counts as expired, as does a clock now earlier than
	 * timestamp; otherwise whole elapsed seconds must exceed the period, e.g. stored at 10,000 ms
	 * and checked at 312,500 ms gives 302 s, which is over a 300 s period.
	 */
	public boolean isExpired(long expriedSeconds) {
    	if(expriedSeconds > 0) {
    		long nowTime = System.currentTimeMillis();
    		if(ConfigUtils.isApkDebugable()){
    			WeAppLogUtils.print("WeAppPageCache nowTime:"+nowTime +",timestam:"+ timestamp +",expriedSecondes:"+expriedSeconds + ",isExpired:"+(nowTime < timestamp || (nowTime - timestamp)/1000 > expriedSeconds));
    		}
        	return (nowTime < timestamp || (nowTime - timestamp)/1000 > expriedSeconds);
    	}
    	
    	return true;
    }
}
