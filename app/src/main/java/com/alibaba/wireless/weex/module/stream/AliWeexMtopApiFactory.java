/*
 * Builds the API descriptor map for a Weex MTOP call. It returns an AliWeexEtagMtopApi when the
 * instance is an AliWXSDKInstance with ETag enabled, otherwise an AliWeexMtopApi. Either way the
 * result gets the same API_NAME, VERSION and NEED_ECODE values.
 */
package com.alibaba.wireless.weex.module.stream;

import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

public class AliWeexMtopApiFactory {

    public static HashMap newInstance(WXSDKInstance instance , String mtopApiName, String version, boolean isNeedEcode){
        if(instance!=null && instance instanceof AliWXSDKInstance){
            boolean etagEnable = ((AliWXSDKInstance)instance).isEtagEnable();
            if(etagEnable){//etag
                AliWeexEtagMtopApi api = new AliWeexEtagMtopApi();
                api.API_NAME = mtopApiName;
                api.VERSION = version;
                api.NEED_ECODE = isNeedEcode;
                return api;
            }
        }

        // Fallback for a null instance, any other instance type, or ETag disabled.
        AliWeexMtopApi api = new AliWeexMtopApi();
        api.API_NAME = mtopApiName;
        api.VERSION = version;
        api.NEED_ECODE = isNeedEcode;
        return api;
    }
}
