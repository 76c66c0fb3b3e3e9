/*
 * Builds a name-keyed registry of MtopApi request descriptors for the video screens.
 * getRegisterApis calls apiDefine for three request names, and each apiDefine call builds an
 * MtopApi, stores it in the shared static map under its name and returns it.
 */
package com.alibaba.wireless.video.common;

import com.alibaba.wireless.mvvm.support.mtop.IMtopApiRegister;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

public class VideoApiConst implements IMtopApiRegister {
    private static VideoApiConst instance = new VideoApiConst();
    /**
     * Shared by every apiDefine overload. Defining the same name twice replaces the earlier entry.
     */
    private static Map<String, MtopApi> mtopApiMap = new HashMap<String, MtopApi>();

    public static VideoApiConst instance(){return instance;}

    @Override
    public void registerMtopApi(String apiName, String apiVersion) {

    }

    @Override
    public Map<String, MtopApi> getRegisterApis() {
        // Each call rebuilds and overwrites these three entries, then returns the same map object.
        apiDefine(ANCHOR_HISTORY_API, true, true);
        apiDefine(USER_IMAGE_URL,true,true);
        apiDefine(GOODS_LIST, true, true);
        return mtopApiMap;
    }
    public static MtopApi apiDefine(String name) {
        return apiDefine(name, "1.0", false, false);
    }
    /**
     * Fills in version "1.0", so the two shorter overloads differ only in the flags they pass.
     */
    public static MtopApi apiDefine(String name, boolean NEED_ECODE, boolean NEED_SESSION) {
        return apiDefine(name, "1.0", NEED_ECODE, NEED_SESSION);
    }

    public static MtopApi apiDefine(String name, String ver, boolean NEED_ECODE, boolean NEED_SESSION) {
        MtopApi api = new MtopApi();
        api.API_NAME = name;
        api.VERSION = ver;
        api.NEED_ECODE = NEED_ECODE;
        api.NEED_SESSION = NEED_SESSION;
        mtopApiMap.put(name, api);
        return api;
    }

    public static String ANCHOR_HISTORY_API = "";
    public static String USER_IMAGE_URL = "mtop.1688.wbc.liveuserservice.queryaudienceuserinfo";
    public static String GOODS_LIST = "mtop.1688.wbc.liveofferservice.queryhistoryofferlist";

}
