/*
 * Sends a request asking the server for the details of a set of config groups. configSyncByInit is
 * the entry point: without a token it asks for a token and stops, otherwise it builds a new
 * instance and runs syncByDefault. syncByDefault turns each usable group name into a ConfigGroup
 * carrying the cached id and version, then serializes the set as JSON. doSyncAction adds pending
 * receipts and the app version, then sends an asynchronous POST whose response goes to a
 * ConfigDetailRequestListener.
 */
package com.taobao.wswitch.net.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigDetailInputDO;
import com.taobao.wswitch.model.ConfigGroup;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.Mtop;

public class ConfigDetaiInitRequest {

	private static final String TAG = "wswitch.ConfigDetaiInitRequest";
	
    /**
     * Counts token retries and is passed on to the response listener; configSyncByInit always
     * starts it at 0.
     */
    private int loopTime = 0;
    
    private String appVersion = "";
    
    private final String[] requestGroupNames;
    
    private final String configToken;
    
    public ConfigDetaiInitRequest(String[] requestGroupNames,
    		String configToken,int loopTime,String appVersion){
    	this.requestGroupNames = requestGroupNames;
    	this.configToken = configToken;
    	this.loopTime = loopTime;
    	this.appVersion = appVersion;
    }
        
    /**
     * Always returns a group. id and version are filled only when the container already holds a
     * config for that name, so a group with nothing cached is sent with its name alone.
     */
    private ConfigGroup initRequestConfigGroups(final String configName) {
        ConfigGroup group = new ConfigGroup();
        group.name = configName;
        Config config = ConfigContainer.getInstance().getConfigByGroupName(configName);
        if (config != null) {
            group.id = config.getId();
            group.version = String.valueOf(config.getVersion());
        }
        return group;
    }
    
    /**
     * Synchronized on this instance only, and configSyncByInit makes a new instance on each call.
     */
    private synchronized void syncByDefault() {
    	if (requestGroupNames != null && requestGroupNames.length > 0){
    		try{
    			Set<ConfigGroup> configGroups = new HashSet<ConfigGroup>();
    			for(String configGroupName : requestGroupNames){
    				if (StringUtils.isEmpty(configGroupName)){
    					continue;
    				}
    				
                    // A name is skipped whenever enqueueIfAbsent returns true, so no detail is
                    // requested for it in this call.
                    if (ConfigStatusUtil.enqueueIfAbsent(null, configGroupName, null)) {
                        continue;
                    }
    				
    				ConfigGroup configGroup = initRequestConfigGroups(configGroupName);
    				if(configGroup != null){
    					configGroups.add(configGroup);
    				}
    			}
    			
    			// If every name was empty or skipped, no request is sent.
    			if(configGroups.size() > 0){
    				String groupContents = JSON.toJSONString(configGroups);
    				doSyncAction(groupContents);
    			}
    		}catch(Throwable t){
    			TBSdkLog.w(TAG,"[syncByDefault]syncByDefault error,detail:",t);
    		}
    	}
    }
    
    public static void configSyncByInit(String[] gNames ,String token){
		if (gNames != null && gNames.length > 0){
			String mAppVersion = ConfigContainer.getInstance().mAppVersion;
			// With an empty token the detail sync does not run in this call; only a token request
			// is made, with loopTime 0.
			if (StringUtils.isEmpty(token)){
				TBSdkLog.w(TAG,"[configSyncByInit]configToken is null! configSyncByInit is blocked!");
				ConfigTokenRequest.synConfigTokenRequest(gNames, 0,mAppVersion);
			} else {
				try{
					ConfigDetaiInitRequest cdir = new ConfigDetaiInitRequest(gNames,token,0,mAppVersion);
					cdir.syncByDefault();
				} catch(Exception e) {
					TBSdkLog.w(TAG,"[configSyncByInit]init sync config content error,detail:",e);
				}
			}		
		}
    }
    
    private void doSyncAction(String groupNames) {
        ConfigDetailInputDO model = new ConfigDetailInputDO(groupNames,configToken);
        // The pending receipts from ReceiptUtil travel on this request as JSON. Receipts that fail
        // to send are added back by ReceiptRequestListener, so they ride along on a later request.
        model.receipt = ReceiptUtil.getAndClearReceiptInfoListInJson();
        // A blank app version leaves the model's own default in place.
        if (!StringUtils.isBlank(appVersion)){
        	model.appVersion = appVersion; 
        }
        // The listener gets the full requestGroupNames array, not just the groups sent, so
        // configsUpdate also refreshes groups that were skipped above.
        ConfigDetailRequestListener listener = new ConfigDetailRequestListener(requestGroupNames,loopTime,appVersion);
        Context context = ConfigContainer.getInstance().mGlobalContext;
        // asyncRequest does not wait for the server, so all response handling happens in the
        // listener.
        Mtop.instance(context).build(model, null).addListener(listener).reqMethod(MethodEnum.POST).setBizId(4097).asyncRequest();
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)){
        	StringBuilder logBuilder = new StringBuilder();
        	logBuilder.append("[doSyncAction] appVersion:").append(appVersion)
        	.append(",groupNames:").append(groupNames);
        	TBSdkLog.i(TAG,logBuilder.toString());
        }       
    }    
}
