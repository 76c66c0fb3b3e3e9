/*
 * Turns a component's data-binding JSON into a network request and passes the answer back to that
 * component. process extracts the binding map. sendRequest(HashMap, BaseComponet) builds a
 * WeAppRequest from the map's "apiName", "apiAlias", "v", "needLogin" and "param" entries plus
 * global client parameters. The request goes out through a single MtopRequestAdapter with this
 * processor as listener. The component is stored as the request context, and onSuccess and onError
 * cast the context they receive to WeAppRequestListener and forward the result to it.
 */
package com.alibaba.wireless.v5.detail.component.DataBinding;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.widget.crossui.render.adapter.MtopRequestAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.v5.detail.component.BaseComponet;
import com.taobao.weapp.data.WeAppDataBindingManager;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.utils.StringUtils;

import java.io.Serializable;
import java.io.StringReader;
import java.net.CacheRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataBindingProcessor implements WeAppRequestListener {
    public static final String COMPONENT_ID = "componentId";
    private MtopRequestAdapter mMtopRequestAdapter = new MtopRequestAdapter();
    private ArrayList<CacheRequest> mCacheRequest = new ArrayList<>();
    public DataBindingProcessor() {

    }
    /**
     * If the text contains the marker "dataBinding":, the 14 characters up to and including that
     * marker are cut off and one JSON object is read from what follows. Otherwise the whole text
     * is parsed as a map. Example: {"dataBinding":{"apiName":"a"}} leaves {"apiName":"a"}}, which
     * gives the map {apiName=a}. Null or empty text returns null.
     */
    private HashMap getDataBinding(String strData){
        if(!TextUtils.isEmpty(strData)){
            int index = strData.indexOf("\"dataBinding\":");
            if(index != -1){
                strData = strData.substring(index + 14);
                return new JSONReader(new StringReader(strData)).readObject(HashMap.class);
            }
            return  JSONObject.parseObject(strData, HashMap.class);
        }
        return null;
    }
    /**
     * Does nothing for a null component, for empty text, or for a binding that parses to null.
     */
    public void process(String dataBinding, BaseComponet baseComponent) {
        if(baseComponent == null || TextUtils.isEmpty(dataBinding)){
            return;
        }
        HashMap requestMap = getDataBinding(dataBinding);
        if(requestMap != null){
            sendRequest(requestMap,baseComponent);
        }
    }

    /**
     * Sends nothing unless "apiName" is present. A binding without "needLogin" counts as false.
     */
    private void sendRequest(HashMap reauestMap,BaseComponet component) {
        String apiName = (String)reauestMap.get("apiName");
        if(!TextUtils.isEmpty(apiName)){
            String apiAlias =(String)reauestMap.get("apiAlias");
            String apiVersion = (String)reauestMap.get("v");
            // Only a real Boolean true counts, so the string "true" is taken as false.
            boolean needLogin = Boolean.TRUE.equals(reauestMap.get("needLogin"));
            Map requestParamMap = new HashMap();
            // The "param" entry of the binding supplies the request parameters. If it does not
            // parse to a map an empty map is used instead.
            Map paramMap = (HashMap)getParamFromDataBinding(reauestMap);
            if (paramMap == null) {
                paramMap = new HashMap();
            }
            // The global parameters, plus platform "android" and the app version, go out as one
            // JSON string under "param". This replaces any "param" key taken from the binding.
            HashMap<String,String> params = GlobalParam.getParams();
            params.put("platform","android");
            params.put("appVersion",AppUtil.getVersionName());
            paramMap.put("param",JSON.toJSONString(params));
            paramMap.put("isGray",Boolean.toString(Global.isGray()));

            ArrayList<ComponentId> componentIds = new ArrayList<>();
           // The id is turned into a string so the String cast below holds; a numeric 123 becomes
           // "123". Without an id, a ComponentId holding null is still added.
           Object componentIdValue = paramMap.get("componentId");
           if (componentIdValue != null) {
               paramMap.put("componentId", String.valueOf(componentIdValue));
           }
           componentIds.add(new ComponentId((String)paramMap.get("componentId")));

            // Sent as a JSON array with one object, built through ComponentId's getter, for
            // example [{"componentId":"123"}].
            paramMap.put("componentParams",JSON.toJSONString(componentIds));
            boolean needCache = true;

            WeAppRequest request = new WeAppRequest();
            request.apiName = apiName;
            request.apiVersion = apiVersion;
            request.needCache = needCache;
            request.needLogin = needLogin;
            request.paramMap = paramMap;
            request.apiAlias = apiAlias;
            request.responseClass = WeAppResponse.class;
            request.requestContext = component;
            // The type is computed only after every field is set, since the whole request is
            // passed to genRequestType.
            int requestType  = StringUtils.genRequestType(request);
            request.requestType = requestType;
            sendRequest(this,request);
        }
    }

    /**
     * Returns the requestType already stored on the request, which goes out with this processor as
     * listener.
     */
    public int sendRequest(WeAppRequestListener listener, WeAppRequest request) {
        int requestType = StringUtils.genRequestType(request);
        if(request.paramMap != null){
            String componentId = (String)request.paramMap.get(COMPONENT_ID);
        }
        return doSendRequest(listener, request);
    }
    /**
     * The stored requestType is sent and returned unchanged, so callers set it first, as the
     * map-based sendRequest does.
     */
    private int doSendRequest(WeAppRequestListener listener, WeAppRequest request) {

        int requestType = request.requestType;

        request.requestType = requestType;

        mMtopRequestAdapter.sendRequest(this, request);
        return requestType;
    }

    /**
     * Parses the binding's "param" entry as a JSON map; a missing entry becomes the text "null".
     * Empty keys and null values are dropped, and values that are not Serializable are stored as
     * their toString. Example: {"offerId":5,"":1} gives {offerId=5}. Returns null when the text
     * yields no map.
     */
    private Map<String, Serializable> getParamFromDataBinding(HashMap reauestMap) {
        Object data = reauestMap.get("param");
        HashMap map = JSONObject.parseObject(String.valueOf(data), HashMap.class);
        Map<String, Serializable> paramMap = null;
        if (map != null && map instanceof Map) {
            Map<String, Object> map2 = (Map<String, Object>) map;
            paramMap = new HashMap<String, Serializable>();

            Set<String> keys = map2.keySet();
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {

                    Object value = map2.get(key);
                    if (value == null) {
                        continue;
                    }

                    value = map2.get(key);
                    if (value == null) {
                        continue;
                    }

                    // the location flag is never forwarded as a request parameter
                    if (key.equals("needLocationInfo")) {
                        boolean boolValue = WeAppDataBindingManager.getBoolean(key,
                                map2, false);
                        continue;
                    }

                    if (value instanceof Serializable) {
                        paramMap.put(key, (Serializable)value);
                    } else {
                        paramMap.put(key, value.toString());
                    }

                }
            }
        }

        return paramMap;
    }

    /**
     * Bean with platform "android" and the app version read at creation. Being a non-static inner
     * class, it needs a processor instance.
     */
    public  class Params{
        Params(){

        }
        private String platform ="android";
        private String appVersion = AppUtil.getVersionName();

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }

    /**
     * Wraps one id so that fastjson writes it as {"componentId":...} inside componentParams.
     */
    public class ComponentId{
        private String componentId;

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        ComponentId(String componentId) {
            this.componentId = componentId;
        }
    }
    /**
     * The context must implement WeAppRequestListener, or the cast throws ClassCastException.
     */
    @Override
    public void onSuccess(int requestType, Object context, WeAppResponse response) {
        Log.i("DataBindingProcessor"," onSuccess requestType" + requestType + "  context " + context + " response " + response);
        ((WeAppRequestListener) context).onSuccess(requestType,context,response);
    }
    /**
     * Errors reach the context through the same cast as successes.
     */
    @Override
    public void onError(int requestType, Object context, WeAppResponse response) {
        Log.i("DataBindingProcessor"," onSuccess requestType" + requestType + "  context " + context + " response " + response);
        ((WeAppRequestListener) context).onError(requestType,context,response);
    }
}
