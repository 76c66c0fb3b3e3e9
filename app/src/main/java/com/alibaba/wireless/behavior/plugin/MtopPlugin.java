/*
 * Watches completed network requests and reports selected responses to UserActionTrack. After each
 * request it builds a key from the API name and version, which are read by reflection from the
 * request object, with a suffix taken from the request parameters for some API families. It looks
 * that key up in a static whitelist, and a hit sends the serialized response under the configured
 * scene and action. Nothing is reported until setMtopWhiteMap supplies a map.
 */
package com.alibaba.wireless.behavior.plugin;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopParamUtil;
import com.taobao.weapp.utils.ReflectionUtils;
import com.taobao.android.velsaro.UserActionTrack;
import com.taobao.android.velsaro.node.BaseNode;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPlugin implements INetListener {
    /**
     * APIs in this set get a "-cid" suffix from the "cid" parameter, so each component can be
     * configured separately.
     */
    private Set<String> mboxSet = new HashSet<String>() {{
        add("mtop.taobao.widgetService.getJsonComponent");
        add("mtop.taobao.widgetService.getJsonComponentRequireLogin");
    }};
    private Set<String> apolloSet = new HashSet<String>() {{
        add("mtop.alibaba.cbu.wireless.gateway.executeRequireLogin");
        add("mtop.alibaba.cbu.wireless.gateway.executebyapolloid");
    }};
    private Set<String> wdcSet = new HashSet<String>() {{
        add("mtop.alibaba.wcs.getPureComponentData");
    }};

    /**
     * Static, so one map is shared by every instance. Keys are strings built by createApiKey;
     * values are objects with "scene" and "actionName".
     */
    private static JSONObject mtopWhiteMap;

    @Override
    public void beforeConnect(NetRequest request) {

    }

    @Override
    public void afterConnect(NetRequest request, NetResult result) {
        try {
            if (mtopWhiteMap != null) {
                String key = createApiKey(request);
                JSONObject interestInfo = mtopWhiteMap.getJSONObject(key);
                if (interestInfo != null) {
                    String scene = interestInfo.getString("scene");
                    String actionName = interestInfo.getString("actionName");
                    // The component key is the MD5 of "scene.actionName"; for example, scene
                    // "home" and action "click" hash "home.click".
                    final String componentKey = MD5.getNewMD5(scene + "." + actionName);
                    // A BaseOutDo response is unwrapped to its data payload before serializing;
                    // any other result is serialized whole.
                    String content = result.data instanceof BaseOutDo? JSON.toJSONString(((BaseOutDo) result.data).getData()): JSON.toJSONString(result.data);
                    UserActionTrack.commitRequest(scene, actionName, componentKey, new UserActionTrack.DataCallback() {
                        @Override
                        public void callback(@Nullable BaseNode input) {

                        }
                    }, content);
                }
            }
        } catch (Exception e) {
            // Exceptions are caught and printed so the tracking step does not propagate failures
            // to the network listener chain.
            e.printStackTrace();
        }
    }

    public static void setMtopWhiteMap(JSONObject mtopWhiteMap) {
        MtopPlugin.mtopWhiteMap = mtopWhiteMap;
    }

    private String createApiKey(NetRequest netRequest){
        Object object = ReflectionUtils.getFieldValueByName("API_NAME", netRequest.getRequestDO());
        String api = object != null ? object.toString() : "";
        Object object1 = ReflectionUtils.getFieldValueByName("VERSION", netRequest.getRequestDO());
        String version = object1 != null ? object1.toString() : "";
        // A suffix is added only when both name and version are present. For example,
        // getJsonComponent with version "1.0" and cid "42" gives
        // "mtop.taobao.widgetService.getJsonComponent-1.0-cid42". The wdc family also uses "-cid",
        // with the componentId value.
        if (!TextUtils.isEmpty(api) && !TextUtils.isEmpty(version)) {
            //判断是不是mbox
            if (mboxSet.contains(api)){
                String cid = MtopParamUtil.buildParamMap(netRequest.getRequestDO()).get("cid");
                return api + "-" + version + "-cid" + cid;
            }else if (apolloSet.contains(api)){
                String apolloId = MtopParamUtil.buildParamMap(netRequest.getRequestDO()).get("apolloId");
                return api + "-" + version + "-apolloId" + apolloId;
            }else if (wdcSet.contains(api)){
                String componentId = MtopParamUtil.buildParamMap(netRequest.getRequestDO()).get("componentId");
                return api + "-" + version + "-cid" + componentId;
            }
        }
        // Other APIs, or a missing name or version, give a plain "api-version" key; with both
        // missing this is just "-".
        return api + "-" + version;
    }
}
