/*
 * Builds request objects for the configuration list and for draft config data and sends both
 * through one helper that makes a synchronous call on the NetService registered in ServiceManager.
 * Each public method fills its request's fields from its arguments and passes it to
 * syncRequestConfig, which wraps it in a NetRequest paired with ConfigListResponse and returns the
 * resulting NetResult to the caller as is.
 */
package com.alibaba.wireless.spacex.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.IObjectNoProguard;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.mtop.config.ConfigListRequest;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;

/**
 * 获取配置信息的sync MTOP请求的类，主要是获取列表信息和更新的配置信息
 * 
 * 注意，这个是同步调用的，因此不用在主线程调用
 */
public class AliMomoSyncRequestAPi {
    private static transient ISurgeon $surgeonFlag;

    private final static String TAG = "spacex.SyncRequest";

   
     /**
      * 获取存量模块配置列表
      */
     public static NetResult requestGetBatchgetBizModelList(long page,long pageSize, String onlineGroupMap, String grayGroupMaps, long maxTimeStamp){
         // Under key "1" the dispatch handler supplies the NetResult; the five arguments are
         // passed through in declaration order, with page, pageSize and maxTimeStamp boxed as
         // Long.
         ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon, "1")){
            return (NetResult)surgeon.surgeon$dispatch("1", new Object[]{page,pageSize,onlineGroupMap,grayGroupMaps,maxTimeStamp});
        }else {

             ConfigListRequest requestAPi=new ConfigListRequest();
             requestAPi.setPage(page);
             requestAPi.setPageSize(pageSize);
             requestAPi.setOnlineGroupMap(onlineGroupMap);
            requestAPi.setGrayGroupMaps(grayGroupMaps);
            requestAPi.setMaxTimeStamp(maxTimeStamp);
            // The app name comes from SpacexConfig and the client type is fixed to ANDROID, so
            // callers only supply paging, the group maps and the timestamp.
            requestAPi.setAppName(SpacexConfig.getAppName());
             requestAPi.setClientType("ANDROID");
            return syncRequestConfig(requestAPi);
        }


    }

    public static NetResult requestGetDraftConfigData(String bizGroup, String dataKey, String appName) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (NetResult)surgeon.surgeon$dispatch("2", new Object[]{bizGroup,dataKey,appName});
        }else {
            QRCodeGetDraftConfigDataRequest requestAPi = new QRCodeGetDraftConfigDataRequest();
            requestAPi.setBizGroup(bizGroup);
            requestAPi.setDataKey(dataKey);
            // Unlike the list request, the app name here is whatever the caller passes rather than
            // the value from SpacexConfig.
            requestAPi.setAppName(appName);
            return syncRequestConfig(requestAPi);
        }
    }

    private static NetResult syncRequestConfig( IObjectNoProguard api) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            return (NetResult)surgeon.surgeon$dispatch("3", new Object[]{api});
        }else {
            NetService service = (NetService) ServiceManager.get(NetService.class);
            // The same ConfigListResponse class is given for both request kinds, whichever api
            // object arrives.
            NetRequest request = new NetRequest(api,ConfigListResponse.class);
            return service.syncConnect(request);
        }
    }
    


}
