/*
 * Holds the config token for the whole process as a lazily created singleton. The token is read
 * from ConfigCache as JSON at most once, the first time it is asked for before anything has been
 * set. setConfigToken replaces the in-memory token and writes it back to the cache.
 * isLocalConfigTokenMiss decides from the token's update time and cache time whether it should be
 * fetched again.
 */
package com.taobao.wswitch.net.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.api.util.StringUtils;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.util.ConfigCache;
import com.taobao.wswitch.util.VersionUtil;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

public class ConfigTokenManager {
	
    private static final String TAG = "wswitch.ConfigTokenManager";
    /**
     * Volatile together with the check inside synchronized in getInstance, so only one instance is
     * ever created.
     */
    private static volatile ConfigTokenManager mInstance = null;
    /**
     * Static and set after the first load attempt whether or not it succeeded, so the cache is
     * never read a second time.
     */
    private static volatile boolean isLoaded = false;
    private ConfigToken mConfigToken = null;
    
    private ConfigTokenManager() {
    }
    
    public static ConfigTokenManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigTokenManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigTokenManager();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * Synchronized and rechecks the flag, so two threads calling at once read the cache only once.
     */
    private synchronized void loadConfigToken(){
    	 if(!isLoaded){
    	     try{
    	             String tokenDetail = ConfigCache.getConfigToken(ConfigContainer.getInstance().mGlobalContext);
    	             // A blank cache leaves the token null.
    	             if(!StringUtils.isBlank(tokenDetail)){
    	                 mConfigToken = JSON.parseObject(tokenDetail, ConfigToken.class);
    	             }
                     if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)){
                         TBSdkLog.i(TAG,"[loadConfigToken] load local configToken from cache. mConfigToken=" + mConfigToken);
                     }
    		 }catch(Throwable e){
    			 TBSdkLog.w(TAG,"[loadConfigToken] Serialize configToken to object error,detail:",e);
    		 }finally{
    			 // Set even when parsing throws, so a bad cached value leaves the token null with
    			 // no further load attempt.
    			 isLoaded = true;
    		 } 
    	 }
    }
    
    private synchronized void saveConfigToken(ConfigToken configToken){
    	Context context = ConfigContainer.getInstance().mGlobalContext;
    	try{
    		// The in-memory token is replaced before serializing, so it stays updated even if
    		// writing to the cache fails.
    		mConfigToken = configToken;
    		String configTokenContent = JSON.toJSONString(configToken);
    		ConfigCache.saveConfigToken(context,configTokenContent);
            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)){
                TBSdkLog.i(TAG,"[saveConfigToken]save configToken to cache. mConfigToken=" + mConfigToken);
            }
   		} catch(Exception e){
   			if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)){
   				TBSdkLog.w(TAG,"[saveConfigToken]write configToken  fail!token:" + configToken + ",detail:",e);
   			}
    	}
    }
    
    /**
     * The parameter shadows the field. A null token counts as missing; otherwise VersionUtil
     * decides from lastUpdateTime, the current time and cacheTime.
     */
    public boolean isLocalConfigTokenMiss(ConfigToken mConfigToken){
    	if(mConfigToken == null){
    		return true;
    	}
    	return VersionUtil.isCurVersionMiss(mConfigToken.lastUpdateTime, System.currentTimeMillis(), mConfigToken.cacheTime);
    }
    
    /**
     * set new valid configtoken ,do nothing if configToken is null
     */
    public void setConfigToken(ConfigToken configToken){
    	if(configToken != null){
    		saveConfigToken(configToken);
    	}
    }
    
    public String getConfigTokenValue(){
    	// Once a token is in memory, whether set or loaded, it is returned without touching the
    	// cache.
    	if(mConfigToken != null){
      		return mConfigToken.token;
    	}
    	if(!isLoaded){
    	      loadConfigToken();
    	}
    	
    	if(mConfigToken == null){
    		return null;
    	}
    	return mConfigToken.token;
    }
    
    public ConfigToken getConfigToken(){
        if(!isLoaded){
              loadConfigToken();
        }        
        return mConfigToken;
    }

}
