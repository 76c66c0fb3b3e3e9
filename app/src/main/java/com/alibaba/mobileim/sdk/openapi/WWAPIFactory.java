package com.alibaba.mobileim.sdk.openapi;

import android.content.Context;

/**
 * WWAPI Factory
 * 
 */
public class WWAPIFactory{

    /**
     * create WWAPI instance, signature check ignored
     * 
     * @param context Context
     * @param appId app id
     * @return IWWAPI
     */
    public static IWWAPI createWWAPI(Context context, String appId){
    	return new WWAPIImpl(context, appId);
    }

    /**
     * create WWAPI instance
     * 
     * @param context Context
     * @param appId app id
     * @param ignoreSign ignore signature check
     * @return IWWAPI
     */
    public static IWWAPI createWWAPI(Context context, String appId, boolean ignoreSign){
        return new WWAPIImpl(context, appId, ignoreSign);
    }
}
