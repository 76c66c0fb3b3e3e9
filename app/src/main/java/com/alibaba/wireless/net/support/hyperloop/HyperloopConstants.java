/*
 * Holds the key names, identifiers and configuration key strings shared by the hyperloop classes.
 * It also holds a mutable table that maps an API name to a service action name of the form
 * interface:version:method. The static initializer fills that table with one entry, and dailyInit
 * replaces it with the daily-environment entry.
 */
package com.alibaba.wireless.net.support.hyperloop;

import java.util.HashMap;
import java.util.Map;

public class HyperloopConstants {

	public final static String ACTION_NAME = "an" ;
	public final static String APP_KEY = "ak" ;
	public final static String APP_VERSION = "av" ;
	public final static String REQUEST_PARAM_SERIALIZE_TYPE = "rqst" ;
	public final static String RESPONSE_SERIALIZE_TYPE = "rpsts" ;
	public final static String SDK_VERSION = "sv" ;
	public final static String SDK_VERSION_VALUE="1.0.0";
	
	public final static String USER_ID = "uid" ;
	public final static String SESSION_ID = "sid" ;
	public final static String DATA_ID = "dataId" ;
	
	public final static String DEVICE_ID = "deviceId" ;
	public final static String SECURITY_SIGN = "sign" ;
	public final static String TIMESTAMP = "timeStamp" ;
	
	
	/**
	 * Only the reference is final: the HashMap itself is filled by the static block, rewritten by
	 * dailyInit, and has no locking of its own.
	 */
	public final static Map<String,String> API_NAME_VS_ACTION_NAME = new HashMap<String,String>(); 
	
	public final static String SERVICE_ID = "1688wireless" ;
	
	public final static String SCHEMA_MD5 = "smMd5" ;
	public final static String ALI_ETAG = "aliEtag" ;
	public final static String ACTION_SCHEMA_MD5_TAG = "hyperloop_action_vs_schemaMD5_" ;
	
	public final static String BETATEST = "betaTest" ;
	
	public final static String GLOBAL_DEGRADE_CONFIG_KEY = "mtop.degrade.switch";
	
	/**
	 * Holds the same group name as ORANGE_CONFIG_STRATEGY, in array form.
	 */
	public final static String[] ORANGE_CONFIG_GROUP_NAMES = new String[]{"config_strategy"};
	
	public final static String ORANGE_CONFIG_STRATEGY = "config_strategy" ;
	
	public final static String ORANGE_CONFIG_STRATEGY_TIMESTAMP = "mtop.alibaba.configService.getConfigs_timestamp" ;
	/**
	 * The same key as ORANGE_CONFIG_STRATEGY_TIMESTAMP with a "failed." prefix.
	 */
	public final static String ORANGE_CONFIG_STRATEGY_FAILED_TIMESTAMP = "failed.mtop.alibaba.configService.getConfigs_timestamp" ;
	
	static{
		API_NAME_VS_ACTION_NAME.put("mtop.ali.IrecomService.getIrecomModels", "com.alibaba.china.wireless.irecom.service.IrecomService:1.0.0:getIrecomModels");
	}
	
    /**
     * Clears the table before adding, so any entry put elsewhere is lost. The ".daily" suffix goes
     * into the version segment, giving "...IrecomService:1.0.0.daily:getIrecomModels". It only
     * affects lookups made after it runs.
     */
    public static void dailyInit(){
    	API_NAME_VS_ACTION_NAME.clear(); ;
    	String env = ".daily" ;
    	API_NAME_VS_ACTION_NAME.put("mtop.ali.IrecomService.getIrecomModels", "com.alibaba.china.wireless.irecom.service.IrecomService:1.0.0"+env+":getIrecomModels");
    }
	
}
