/*
 * Builds MtopApi descriptors from an API name; the shorter overloads delegate to the four-argument
 * one, defaulting the version to "1.0" and, where omitted, both flags to false.
 */
package com.taobao.opsin.core.api;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class OpSinApiConst {
    //api名称
    public static String ALGORITHM_CONFIG = "mtop.ali.cbu.wireless.merchant.resource.algorithmConfig";
    //api定义
    public static MtopApi apiDefine(String apiName){
        return apiDefine(apiName, "1.0", false, false);
    }
    public static MtopApi apiDefine(String apiName, boolean needEcode, boolean needSession){
        return apiDefine(apiName, "1.0", needEcode, needSession);
    }
    /**
     * Each call creates a new MtopApi, so later edits to one descriptor never reach another.
     */
    public static MtopApi apiDefine(String apiName, String apiVersion, boolean needEcode, boolean needSession){
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = apiVersion;
        api.NEED_ECODE = needEcode;
        api.NEED_SESSION = needSession;

        return api;
    }
}
