/*
 * Handles the server's answer to a config detail request. On success the response is converted to
 * ConfigMtopResponse, its detail text is parsed into ConfigFile entries, and each entry becomes a
 * ValidConfig. The content comes either from inline data or from a CDN download, and a receipt is
 * sent for each entry. The configs that were built are keyed by config name key and passed to
 * configsUpdate, which applies changes in the container and writes the requested groups to disk.
 * API failures go to handleErrorResponse instead, which may start a new token request.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ConfigMtopResponse;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.util.CdnResourceUtil;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;
import com.taobao.wswitch.util.UserTrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

class ConfigDetailRequestListener extends	DefaultMtopCallback {
	
	private static final String TAG = "wswitch.ConfigDetailRequestListener";
	
    // request data
    private String[] requestGroupNames;
    /**
     * Number of token retries so far; handleErrorResponse increments it on an unregistered-token
     * error.
     */
    private int loopTime;
    private String appVersion ="";

    /**
     * With this constructor requestGroupNames stays null, so configsUpdate returns without doing
     * anything.
     */
    public ConfigDetailRequestListener(){
    }
    
    public ConfigDetailRequestListener(String[] requestGroupNames, int loopTime, String appVersion){
    	this.requestGroupNames = requestGroupNames;
    	this.loopTime = loopTime;
    	this.appVersion = appVersion;
    }
    
    @Override
    public void onFinished(MtopFinishEvent event, Object obj) {
        super.onFinished(event, obj);
        // A missing event or response ends handling here: nothing is dequeued and nothing is
        // saved.
        if (event == null || event.getMtopResponse() == null){
        	TBSdkLog.e(TAG,"[onFinished]invalid MtopFinishEvent or MtopResponse ");
        	return;
        }
        // update latest configs from server
        MtopResponse res = event.getMtopResponse();
        if(res == null){
        	TBSdkLog.w(TAG,"[onFinished]init config request mtopResponse is null!");
        	return;
        }     
        	//handle fail request,such as mtop error,biz error
        if(!res.isApiSuccess()){
            handleErrorResponse(res);
            return;
        }
        try{
	        BaseOutDo outputDo = MtopConvert.mtopResponseToOutputDO(res, ConfigMtopResponse.class);
	        String resultDetail = EntityHelper.getMtopResultDetail(outputDo);
	        if(TBSdkLog.isLogEnable(LogEnable.DebugEnable)){
	        	TBSdkLog.d(TAG,"[onFinished]mtop result content:" + resultDetail);
	        }
	        
	        Map<String, ValidConfig> currentConfigMap = new HashMap<String, ValidConfig>();
	        // An empty result still calls configsUpdate with an empty map, so requested groups
	        // already in memory get their update time refreshed and saved.
	        if (StringUtils.isEmpty(resultDetail)){
	        	this.configsUpdate(currentConfigMap);
	        	return;
	        }
	        List<ConfigFile> configFiles = EntityHelper.result2CfgFileList(resultDetail);
	        
            if (configFiles == null || configFiles.isEmpty()) {
            	this.configsUpdate(currentConfigMap);
            	return ;
            }
            
            for (ConfigFile cfile : configFiles) {
                // Entries that cannot be built are skipped and are not dequeued.
                ValidConfig cfg = getConfigByConfigFile(cfile);
                if(cfg == null){
                	continue;
                }              
                
                String configNameKey = EntityHelper.getConfigNameKey(null, cfg.getConfigName());            
                // A config whose name key is empty is dropped entirely: it is not stored, dequeued
                // or tracked.
                if (!StringUtils.isEmpty(configNameKey)){
                	currentConfigMap.put(configNameKey,cfg);
                    // Matches the enqueueIfAbsent done in syncByDefault before the request was
                    // sent.
                    ConfigStatusUtil.dequeue(null, cfg.getConfigName(), null);
                    UserTrackUtil.commitSuccess("SynconfigUpdateConfig",cfg.getConfigUniqueKey());
                }
            }
            	
            	this.configsUpdate(currentConfigMap);

            } catch (Exception e) {
            	TBSdkLog.e(TAG, "[onFinished]handle mtopResponse error",e);
            }
        } 	
    
    /**
     * Asks the container which received configs need updating and applies them at runtime. It then
     * saves those configs together with every other requested group found in memory, each stamped
     * with the current time. Example: the request was for a and b and the server returns a newer
     * a; the changed map holds a, b is taken from memory and stamped now, and both are saved.
     */
    private void configsUpdate(Map<String, ValidConfig> map) {
        if (requestGroupNames == null || requestGroupNames.length <= 0) {
            return;
        }
        
        Map<String, ValidConfig> ctChangedMap = ConfigContainer.getInstance().getNeedUpdateConfigs(map);
        
        // A null answer is treated as an empty map, so unchanged groups are still refreshed and
        // saved.
        if (ctChangedMap == null) {
            ctChangedMap = new HashMap<String, ValidConfig>();
        } else if (!ctChangedMap.isEmpty()) {
           ConfigContainer.getInstance().updateRuntimeConfigs(ctChangedMap);        
        }
        
        Map<String, ValidConfig> ctAllMap = new HashMap<String, ValidConfig>();
        ctAllMap.putAll(ctChangedMap);
        
        // One timestamp is shared by every group refreshed in this pass.
        long currentTimeMills = System.currentTimeMillis();   
                
        for(String configGroupName : requestGroupNames){
        	if (StringUtils.isBlank(configGroupName)){
        		continue;
        	}
        	
        	String configNameKey = EntityHelper.getConfigNameKey(null, configGroupName);
        	if (StringUtils.isBlank(configNameKey)){
        		continue;
        	}
        	
        	ValidConfig newMemCv = ctAllMap.get(configNameKey);
        	if(newMemCv != null){
        		// Groups already in the changed set keep the server version and are not
        		// overwritten from memory.
        		continue;
        	}
        	
    		ValidConfig memCFg = ConfigContainer.getInstance().getValidConfigByGroupName(configGroupName);
    		// A requested group that has no config in memory is left out of the save.
    		if(memCFg == null){
    			continue;
    		}
    		
    		memCFg.setLastUpdateTime(currentTimeMills);
    		ctAllMap.put(configNameKey, memCFg);
    		
    	}
        
        ConfigContainer.getInstance().saveConfigs2disk(ctAllMap);       
    }      
    
    /**
     * Returns null when the CDN download fails, when the content cannot be parsed, or when an
     * exception is thrown. The download and parse failures each send a receipt with an error code,
     * and success sends one with a null error.
     */
    private ValidConfig getConfigByConfigFile(ConfigFile cfile){
    	if(cfile == null){
    		return null;
    	}
        ValidConfig config = null;
        // Content starts as null and is filled in from the parsed map through setKcfgWithTimerMap.
        ValidConfig cfg = new ValidConfig(cfile.id, cfile.name, null, cfile.refer,
                cfile.version, cfile.status);
        cfg.setSyncPeriod(cfile.syncPeriod);
        try{
        	String refer = cfile.refer;
	  		String cfgContent;
	  		//read config content from data if refer is absent
	    	if (StringUtils.isEmpty(refer)){
	    		cfgContent = cfile.data;   		
	    	} else{//read config content from cdn
	    		if(TBSdkLog.isLogEnable(LogEnable.InfoEnable)){
	    			StringBuilder logBuilder = new StringBuilder();
	    			logBuilder.append("[getConfigByConfigFile]get content from cdn:")
	    			.append("cfgName:").append(cfile.name)
	    			.append(";refer:").append(refer);
	    			TBSdkLog.i(TAG,logBuilder.toString());
	    		}
	    		
	    		cfgContent = CdnResourceUtil.syncCdnResource(refer,"SyncReferFromCdn");
	     		// A null result from the CDN counts as a failed download.
	     		if(cfgContent == null){
	     			//download cdn file failed
	     			ConfigReceiptRequest.doReceipt(cfile,"CDN_FILE_DOWNLOAD_FAILED");
	    			// config is still null at this point.
	    			return config; 
	     		}
	    	}
	    	
	     	Map<String,ValidConfigUnit> cfgContentMap = EntityHelper.getConfigKeyValueDetailByJson(cfgContent);

	     	if (cfgContentMap == null){
	     		//parse config content failed
	     		ConfigReceiptRequest.doReceipt(cfile,"CDN_FILE_PARSE_FAILED");   			
	     	} else{
	     		cfg.setKcfgWithTimerMap(cfgContentMap);
	     		//config sync is success
	     		ConfigReceiptRequest.doReceipt(cfile,null);
	     		config = cfg;
	     	}  	
        }catch(Exception e){
        	// The exception is logged and null is returned; whether a receipt was already sent
        	// depends on where it was thrown.
        	TBSdkLog.e(TAG, "[getConfigByConfigFile]getConfigByConfigFile failed,cfgName:" + cfile.name, e);
        }
        return config;
   }
    
    
    /**
     * Every failure is reported to user tracking first, then classified by return code for the log
     * message.
     */
    private void handleErrorResponse(MtopResponse res) {
        String errorCode = res.getRetCode();
        String errorDetail = errorCode + "::" + res.getRetMsg();
        UserTrackUtil.commitFail("SyncConfigsFromApi", errorDetail, null);
        StringBuilder logContent = new StringBuilder("[handleErrorResponse]init config request fail,detail:");
        
        // loopTime is incremented on each unregistered-token error. A listener built with 0
        // reaches 1 and requests a new token; one built with 1 reaches 2 and returns before the
        // warning below is logged.
        if ("MC_BIZ_UNREGISTER".equalsIgnoreCase(errorCode)) {
            logContent.append("configToken is unregistered or has expired!");
            loopTime += 1;
        
            if(loopTime >= 2){
               return;
            }
           TBSdkLog.w(TAG,"[handleErrorResponse]synConfigTokenRequest retry,loopTime:" + loopTime);
           ConfigTokenRequest.synConfigTokenRequest(requestGroupNames,loopTime,appVersion);            
        } else if ("MC_BIZ_NORESULTS".equalsIgnoreCase(errorCode)) {
        	logContent.append("there is no available result matched on server side!");
        } else if ("MC_BIZ_EXCEPTION".equalsIgnoreCase(errorCode)) {
        	logContent.append("there is something exception on server!");
        } else {
        	logContent.append("unKnown error occured on server!");
        }
        logContent.append("; retError:").append(errorDetail);
        TBSdkLog.w(TAG, logContent.toString());
    }
}
