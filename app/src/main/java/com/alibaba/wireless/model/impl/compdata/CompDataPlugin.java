/*
 * Base for plugins that serve component-data requests, letting each subclass choose its pages
 * through isWhitePage. getParams pulls the pageId and componentId out of either of two request
 * shapes. interceptMtop claims a request with getName() when its pageId passes isWhitePage.
 * getBuildInCache uses the componentId to read bundled data from the AssetsCache installed by
 * setupBuildInCache. intercept never handles an action.
 */
package com.alibaba.wireless.model.impl.compdata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mx.cache.AssetsCache;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;
import com.alibaba.wireless.utils.ResLogger;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

public abstract class CompDataPlugin extends DefPlugin {

    public CompDataPlugin(PluginContext context){
        super(context);
    }

    @Override
    protected void setupBuildInCache() {
        // Built-in data comes from app assets, read under the roc/compdata/ prefix in
        // getBuildInCache.
        mBuildInCache = new AssetsCache();
    }

    /**
     * Receives the pageId from getParams, which may be an empty string or null when the request
     * carries none.
     */
    protected abstract boolean isWhitePage(String pageId);

    @Override
    public String interceptMtop(Object ... objects) {
        // Exactly one argument is accepted; any other count yields null.
        if(objects != null && objects.length == 1){
            Object object = objects[0];
            if(object instanceof NetRequest){
                NetRequest request = (NetRequest) object;
                String[] params = getParams(request);
                // getParams returns either null or a two-element array, so this check only filters
                // out null.
                if(params != null && params.length > 1){
                    if(isWhitePage(params[0])){
                        return getName();
                    }
                }
            }
        }
        return null;
    }


    @Override
    public byte[] getBuildInCache(NetRequest request) {
        String[] params = getParams(request);
        if(params != null && params.length > 1){
            if(!TextUtils.isEmpty(params[1])){
                // The key is the componentId under the assets prefix: componentId abc reads
                // roc/compdata/abc through the string-key overload.
                byte[] data = getBuildInCache("roc/compdata/" + params[1]);
                if(Global.isDebug()){
                    if(data == null){
                        ResLogger.d("pageId : " + params[0] + " , compDataId : " + params[1] + " 不存在，内置数据也不存在");
                    }
                    else{
                        // Debug-only log of the size in kilobytes; 2048 bytes prints 2.0 Kb.
                        ResLogger.d("pageId : " + params[0] + " , compDataId : " + params[1] + " 不存在，内置数据 : " + (float)data.length * 1.0f / 1024 + " Kb");
                    }
                }
                return data;
            }
        }
        return null;
    }

    /**
     * String[]{pageId,componentId}
     */
    private String[] getParams(NetRequest request){
        // Starts as two empty strings, so branches that find no ids still return that pair rather
        // than null.
        String[] arr = new String[]{"",""};
        if(request.getRequestDO() != null && request.getRequestDO() instanceof AliWeexMtopApi){
            AliWeexMtopApi mtopApi = (AliWeexMtopApi)request.getRequestDO();
            // For this request type, any getComponentData call returns an array, even when neither
            // componentParams nor pageId is present.
            if("mtop.ali.smartui.getComponentData".equals(mtopApi.API_NAME)){
                if(mtopApi.containsKey("componentParams")){
                    String componentParams = mtopApi.get("componentParams") + "";
                    JSONArray jsonArray = JSON.parseArray(componentParams);
                    if(jsonArray != null && jsonArray.size() > 0) {
                        // Only the first element of the componentParams array is read; later
                        // components are ignored.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        arr[0] = jsonObject.getString("pageId");
                        arr[1] = jsonObject.getString("componentId");
                        return arr;
                    }
                }
                else{
                    if(mtopApi.containsKey("pageId")){
                        arr[0] = mtopApi.get("pageId") + "";
                        // String concatenation turns a missing componentId into the text null.
                        arr[1] = mtopApi.get("componentId") + "";
                    }
                }
                return arr;
            }
        }
        else if(request.getRequestDO() != null && request.getRequestDO() instanceof ComponentDataRequest){
            ComponentDataRequest mtopApi = (ComponentDataRequest) request.getRequestDO();
            if("mtop.ali.smartui.getComponentData".equals(mtopApi.API_NAME)){
                // For ComponentDataRequest, null is returned unless componentParams is non-empty
                // and parses to a non-empty array.
                if(!TextUtils.isEmpty(mtopApi.componentParams)){
                    JSONArray jsonArray = JSON.parseArray(mtopApi.componentParams);
                    if(jsonArray != null && jsonArray.size() > 0){
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        arr[0] = jsonObject.getString("pageId");
                        arr[1] = jsonObject.getString("componentId");
                        return arr;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean intercept(String action, Object ... objects) {
        return false;
    }
}
