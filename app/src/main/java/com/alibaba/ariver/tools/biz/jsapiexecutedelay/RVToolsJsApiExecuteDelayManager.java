/*
 * Keeps delay configurations per app and per page, and answers delay lookups for native calls. In
 * network start mode, init registers a handler for JSAPI_EXECUTE_DELAY_CONFIG messages, and each
 * message replaces that app's page map. parseConfigFromAssistant instead installs a single config
 * for the current page. findJsApiExecuteDelayConfig resolves the current app and page from
 * RVToolsManager and delegates to that page's JsApiExecuteDelayConfig. unInit drops the current
 * app's entries.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class RVToolsJsApiExecuteDelayManager {

    static final String LOG_TAG = "RVTools_DelayManager";

    /**
     * The outer key is appId and the inner key is page URL. Each inner HashMap is built fully and
     * then put whole, never edited afterwards, and it is published through the concurrent outer
     * map.
     */
    private final Map<String, Map<String, JsApiExecuteDelayConfig>> mJsApiExecuteDelayConfigMap =
            new ConcurrentHashMap<>();

    private  static volatile RVToolsJsApiExecuteDelayManager sInstance;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private RVToolsJsApiExecuteDelayManager(){
    }

    /**
     * Double-checked locking: the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static RVToolsJsApiExecuteDelayManager getInstance(){
        if(sInstance == null){
            synchronized(RVToolsJsApiExecuteDelayManager.class){
                if(sInstance == null){
                    sInstance = new RVToolsJsApiExecuteDelayManager();
                }
            }
        }
        return sInstance;
    }

    public void init(){
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // Outside network start mode no socket handler is registered here.
        if(toolsManager.getStartMode() == RVToolsStartMode.NETWORK){
            // 注册网络消息处理
            toolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.JSAPI_EXECUTE_DELAY_CONFIG,
                    new ResponseHandler() {
                        @Override
                        public boolean needKeep() {
                            return true;
                        }

                        @Override
                        public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String data) {
                            BaseResponse response = BaseResponse.parseFromMessage(data);
                            parseJsApiExecuteDelayConfig(response);
                        }

                        @Override
                        public void onWebSocketClose() {

                        }
                    });
        }
    }

    public void unInit(){
        String appId = RVProxy.get(RVToolsManager.class).getCurrentAppId();
        // Removes only the app that is current at the time of the call. Configs for other apps
        // stay.
        mJsApiExecuteDelayConfigMap.remove(appId);
    }

    public JsApiDelayResult findJsApiExecuteDelayConfig(NativeCallContext context){
        // A cheap early exit before any permission or manager lookups.
        if(mJsApiExecuteDelayConfigMap.size() <= 0){
            return JsApiDelayResult.notDelay();
        }
        // Permission is checked before any app or page lookup. Restricted roles therefore never
        // reach the per-page config for call names they may not delay.
        if(!hasPermission(context)){
            RVLogger.d(LOG_TAG, "has no permission, for jsApi: " + context.getName());
            return JsApiDelayResult.notDelay();
        }

        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        String appId = toolsManager.getCurrentAppId();
        if(!mJsApiExecuteDelayConfigMap.containsKey(appId)){
            return JsApiDelayResult.notDelay();
        }
        String pageUrl = toolsManager.getCurrentPageUrl();
        Map<String, JsApiExecuteDelayConfig>  configMap = mJsApiExecuteDelayConfigMap.get(appId);
        // The current page URL must equal a stored pageUrl exactly; no loose matching is done at
        // this level.
        if(!configMap.containsKey(pageUrl)){
            RVLogger.d(LOG_TAG, "no config found for page= " + pageUrl);
            return JsApiDelayResult.notDelay();
        }
        JsApiExecuteDelayConfig configHolder = configMap.get(pageUrl);
        if(configHolder == null){
            return JsApiDelayResult.notDelay();
        }
        return configHolder.findJsApiExecuteDelayConfig(context);
    }

    /**
     * 动态配置模式
     */
    public void parseConfigFromAssistant(JSONObject config){
        // Replaces all of the current app's pages with this one config. It is stored under the
        // current page URL, not under any pageUrl given in the JSON.
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        String appId = toolsManager.getCurrentAppId();
        String pageUrl = toolsManager.getCurrentPageUrl();

        JsApiExecuteDelayConfig configHolder = new JsApiExecuteDelayConfig(config);
        Map<String, JsApiExecuteDelayConfig>  configMap = new HashMap<>();
        configMap.put(pageUrl, configHolder);
        mJsApiExecuteDelayConfigMap.put(appId, configMap);
    }

    private void parseJsApiExecuteDelayConfig(BaseResponse response){
        String appId = response.getAppId();
        // Each array element becomes one page config keyed by its own pageUrl, and a repeated
        // pageUrl keeps the last element. The new map then replaces the app's previous map as a
        // whole.
        JSONArray configItem = response.getData().getJSONArray("jsApiDelayConfig");
        RVLogger.d(LOG_TAG, "receive jsApi delay config for appId: "
                + appId + ", config value: " + configItem.toJSONString());

        Map<String, JsApiExecuteDelayConfig>  configMap = new HashMap<>();
        for(int i=0; i<configItem.size(); i++){
            JSONObject obj = configItem.getJSONObject(i);
            JsApiExecuteDelayConfig configHolder = new JsApiExecuteDelayConfig(obj);
            configMap.put(configHolder.getPageUrl(), configHolder);
        }
        mJsApiExecuteDelayConfigMap.put(appId, configMap);
    }

    private boolean hasPermission(NativeCallContext context){
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        Role role = toolsManager.getRole();
        // Third-party roles may delay only request, mtop and rpc calls, matched by name with case
        // ignored. Every other role may delay any call.
        if(role == Role.THIRD_PART_USER || role == Role.THIRD_PART_KEY_USER){
            String jsApiName = context.getName();
            boolean flag1 = "httpRequest".equalsIgnoreCase(jsApiName) || "request".equalsIgnoreCase(jsApiName);
            boolean flag2 = "sendMtop".equalsIgnoreCase(jsApiName) || "mtop".equalsIgnoreCase(jsApiName);
            boolean flag3 = "rpc".equalsIgnoreCase(jsApiName);
            return flag1 || flag2 || flag3;
        }
        return true;
    }
}
