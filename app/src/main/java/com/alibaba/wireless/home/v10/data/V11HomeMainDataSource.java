/*
 * Builds and sends the home page protocol request, choosing between a newer V11 request and an
 * older V10 request according to the enableNewProtocol flag. The singleton reads that flag from
 * local preferences once, at construction, and registers an Orange config listener that writes
 * updated values back to those preferences. The listener does not change the in-memory flag, so an
 * updated value is only picked up when the singleton is next created. Both request paths send
 * asynchronously through NetService, fall back to cached data if the network request fails, and
 * forward data arrival and progress to the caller's ProtocolRequestCallback.
 */
package com.alibaba.wireless.home.v10.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonParams;
import storage.CacheStore;
import logging.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.homebase.data.ProtocolRequestCallback;
import com.alibaba.wireless.homebase.data.V11HomeProtocolRequest;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseStringResponse;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ConfigHelper2;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.login4android.config.OrangeListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

/**
 * 首页协议数据加载器
 *
 */

public class V11HomeMainDataSource {

    /**
     * Only getCommonReqParams uses this name; the V11 request built by getPageProtocolSSRRequest
     * is not given an API name in this class.
     */
    private static String API_NAME = "mtop.alibaba.cbu.app.homepage.protocol";
    /**
     * getDataFromNet compares this value exactly with "true", so any other stored string selects
     * the old request path.
     */
    private String enableNewProtocol = "true";

    /**
     * INSTANCE is created on the first getInstance call, and class initialization ensures the
     * constructor runs only once, even across threads.
     */
    public static class SingletonHolder {
        private static final V11HomeMainDataSource INSTANCE = new V11HomeMainDataSource();

        private SingletonHolder() {}
    }

    public static V11HomeMainDataSource getInstance() {
        return V11HomeMainDataSource.SingletonHolder.INSTANCE;
    }

    /**
     * The request's scene comes from sceneName. Its scene name comes from params, where a
     * "sceneName" entry takes precedence over "sceneCode"; if neither key is present, no scene
     * name is set.
     */
    private  V11HomeProtocolRequest getPageProtocolSSRRequest(String sceneName, @Nullable Map<String, String> params) {
        V11HomeProtocolRequest request = new V11HomeProtocolRequest();
        HashMap<String, String> queryParams = new HashMap<>();
        if (params != null && params.containsKey("sceneName")) {
            request.setSceneName(params.get("sceneName"));

        } else if (params != null && params.containsKey("sceneCode")) {
            request.setSceneName(params.get("sceneCode"));
        }

        // "memory" is sent only for a logged-in user who has a non-empty version choice stored
        // under their user ID.
        if (MemberServiceHolder.getInstance().isLogin()) {
            SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences("ali_home_version",Context.MODE_PRIVATE);
            String userType = preferences.getString("user_select_version_" + UserInfoManager.getInstance().getUserId(),"");
            if (!TextUtils.isEmpty(userType)) {
                    queryParams.put("memory", userType);
            }
        }

        if (HomePreProcessManager2C.INSTANCE.useCHomeCyber2()) {
            queryParams.put("cyber_version_c","2.0");
        } else {
            queryParams.put("cyber_version_c","1.0");
        }
        // Caller params are merged last, so they override "memory" and "cyber_version_c". For
        // example, passing cyber_version_c=3.0 sends 3.0 instead of 1.0 or 2.0.
        if (params != null) {
            queryParams.putAll(params);
        }
        request.setParam(JSON.toJSONString(queryParams));
        request.setIsGray(AppDebugFlags.taobaoDebug);
        request.setScene(sceneName);
        return request;

    }

    /**
     * Private, so the only instance is the holder's, and the flag is loaded exactly once.
     */
    private V11HomeMainDataSource() {
        init();
    }




    private void init() {
        // Reads the same preference key that the Orange listener below writes to.
        enableNewProtocol = CacheStore.getPreferences().getString("key_all_home_use_new_protocol", "true");
        OrangeConfig.getInstance().registerListener(new String[]{"all_home_use_new_protocol"}, new OrangeListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                if ("all_home_use_new_protocol".equals(s)) {
                    String value = ConfigHelper2.getInstance().getConfig("all_home_use_new_protocol", "key_all_home_use_new_protocol", "true");
                    // An empty config value is ignored, so the previously stored flag stays in
                    // place.
                    if (!TextUtils.isEmpty(value)) {
                        CacheStore.putString("key_all_home_use_new_protocol", value);
                    }
                }
            }
        }, true);
    }

    /**
     * getParam must be non-null because its scene name is read immediately. The two fixed
     * scene-name entries and "memory" are written first, and caller params are merged afterwards,
     * so the caller can override any of them.
     */
    public V10HomeProtocolRequest getCommonReqParams(HomeSceneBean getParam, @Nullable Map<String, String> params) {
        String scene = getParam.getSceneName();
        JSONObject jsonObject = JsonParams.of(
                "zhySceneName", "pegasus_2118890",
                "zgypSceneName", "pegasus_1386589"
        );
        if (MemberServiceHolder.getInstance().isLogin()) {
            SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences("ali_home_version",Context.MODE_PRIVATE);
            String userType = preferences.getString("user_select_version_" + UserInfoManager.getInstance().getUserId(),"");
            if (!TextUtils.isEmpty(userType)) {
                jsonObject.put("memory", userType);
            }
        }

        if(params!= null) {
            jsonObject.putAll(params);
        }


        V10HomeProtocolRequest request = new V10HomeProtocolRequest();

        request.setAPI_NAME(API_NAME);
        request.setParams(jsonObject.toJSONString());
        // The parent page scene is fixed, and the child page scene is the bean's scene name.
        request.setParentPageSceneName("pegasus_779263");
        request.setChildPageSceneName(scene);
        request.setIsGray(AppDebugFlags.taobaoDebug);

        return request;
    }

    /**
     * sceneName is used only by the new path and homeSceneBean only by the old one, so the caller
     * must supply whichever the current flag needs. The trace flag is set right after the
     * asynchronous request starts, not when data arrives.
     */
    public void getDataFromNet(String sceneName, HomeSceneBean homeSceneBean,
                               @Nullable Map<String, String> extraParams, FalcoBusinessSpan span ,@NonNull ProtocolRequestCallback callback) {
        if ("true".equals(enableNewProtocol)) {
            getDataFromNetNew(sceneName, extraParams, span, callback);
            FalcoTraceHelper.INSTANCE.setNewCyberProtocol( "true");
            return;
        }
        getDataFromNetOld(homeSceneBean, extraParams, span, callback);
        FalcoTraceHelper.INSTANCE.setNewCyberProtocol("false");

    }


    public void getDataFromNetNew(String sceneName,  @Nullable Map<String, String> extraParams, FalcoBusinessSpan span ,@NonNull ProtocolRequestCallback callback) {

        V11HomeProtocolRequest request = getPageProtocolSSRRequest(sceneName, extraParams);
        NetRequest netRequest = new NetRequest(request, BaseStringResponse.class);
        // If the network request fails, the cached response for this request is delivered to the
        // listener instead.
        netRequest.setUseCacheAfterNetRequestFail(true);

        NetService netService = ServiceLocator.get(NetService.class);
        AppLogger.d("HomeCyberV2","getDataFromNetNew start");
        netService.asynConnect(
                netRequest,
                new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {

                        AppLogger.d("HomeCyberV2","getDataFromNetNew onDataArrive");
                        callback.onDataArrive(netResult);
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {
                        callback.onProgress(s , i , i1);
                    }
                }
        );
    }

    public void getDataFromNetOld(HomeSceneBean getParam, @Nullable Map<String, String> params, FalcoBusinessSpan span ,@NonNull ProtocolRequestCallback callback) {

        String scene = getParam.getSceneName();
        V10HomeProtocolRequest request = getCommonReqParams(getParam, params);

       // span may be null; when it is present, it is tagged with the scene and the request's
       // string form.
       if (span!= null) {
           span.setTag("sceneName", scene);
           span.setTag("requestParam", request.toString());
       }

        NetRequest netRequest = new NetRequest(request, BaseStringResponse.class);
        netRequest.setUseCacheAfterNetRequestFail(true);

        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(
                netRequest,
                new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {

                        callback.onDataArrive(netResult);
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {
                        callback.onProgress(s , i , i1);
                    }
                }
        );
    }

    /**
     * Returns the value read at construction, not a value from any later config update.
     */
    public String getEnableNewProtocol() {
        return enableNewProtocol;
    }

}
