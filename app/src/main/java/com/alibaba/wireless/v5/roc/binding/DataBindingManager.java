/*
 * Sends one combined Mtop request for all components of a page and distributes the reply back to
 * them. buildMtopRequest gathers each component's data-binding param into a list and takes the API
 * name, version and login flag from those bindings. sendRequest fires the request asynchronously,
 * and its listener splits the response's data object by component id before handing the whole
 * object to the page component.
 */
package com.alibaba.wireless.v5.roc.binding;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.v5.roc.component.RocComponent;
import com.alibaba.wireless.v5.roc.component.RocPageComponent;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.listener.MtopBaseListenerProxy;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

public class DataBindingManager extends BaseBindingManager {

    /**
     * Overwritten by each bound component in buildMtopRequest, then read by buildRequest.
     */
    private String apiName;
    private String version;
    private boolean needLogin;
    private boolean needEcode;

    public DataBindingManager(RocPageComponent component) {
        super(component);
    }

    @Override
    public void bind() {
        super.bind();
        sendRequest();
    }

    public void sendRequest() {
        final MtopRequest request = buildMtopRequest();

        MtopBuilder builder = Mtop.instance(AppUtil.getApplication()).build(request, AppUtil.getTTID());
        builder.addListener(new MtopBaseListenerProxy(new MtopCallback.MtopFinishListener() {

            @Override
            public void onFinished(MtopFinishEvent event, Object arg) {
                MtopResponse response = event.getMtopResponse();

                if(response != null && response.getBytedata() != null){
                    // The reply bytes are decoded with the platform default charset, and the
                    // "data" member is taken as a string and parsed again into an object keyed by
                    // component id.
                    String content = JSON.parseObject(new String(response.getBytedata())).getString("data");
                    JSONObject data = JSON.parseObject(content);

                    for(RocComponent rocComponentDO : mComponentDOs){
                        String componentId = rocComponentDO.getComponentDO().getComponentId();
                        // A component whose id has no entry is bound with null, and so is every
                        // component when data is null.
                        String componentData = data != null ? data.getString(componentId) : null;
                        rocComponentDO.bindData(componentData);
                    }
                    // The page receives the whole object only after every component has been
                    // bound.
                    mRocPageComponent.bindData(data);
                }
            }
        })).asyncRequest();
    }

    private MtopRequest buildMtopRequest() {

        JSONArray componentParamList = new JSONArray();
        Map<String, String> paramMap = new HashMap<String, String>();
        // Example: if components A and B both have bindings, componentParams holds A's param and
        // then B's, while apiName, version and needLogin come from B as the last one; needEcode
        // becomes true as soon as one binding exists. Components without a binding add nothing.
        for (RocComponent rocComponent : this.mComponentDOs) {
            HashMap dataBinding = getDataBinding(rocComponent.getComponentDO().getDataBinding());
            if(dataBinding != null) {
                apiName = (String)dataBinding.get("apiName");
                version = (String)dataBinding.get("apiVersion");
                // Boolean.TRUE.equals treats a missing or non-boolean needLogin value as false.
                needLogin = Boolean.TRUE.equals(dataBinding.get("needLogin"));
                needEcode = true;
                componentParamList.add(dataBinding.get("param"));
            }
        }

        // Each value is sent as a JSON string, because dataParams holds only strings.
        paramMap.put("componentParams", JSON.toJSONString(componentParamList));
        paramMap.put("param", JSON.toJSONString(GlobalParam.getParams()));
        paramMap.put("isGray", Boolean.toString(Global.isGray()));

        return buildRequest(paramMap);
    }

    private MtopRequest buildRequest(Map<String,String> dataParams){
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(version);
        request.setNeedEcode(needEcode);
        request.setNeedSession(needLogin);
        request.dataParams = dataParams;
        // The data string is built from the same map just stored in dataParams.
        request.setData(ReflectUtil.converMapToDataStr(request.dataParams));
        return request;
    }

    /**
     * Returns null for empty input. When the text contains a "dataBinding" key, reading starts
     * right after it and the first JSON value found there becomes the map; otherwise the whole
     * text is parsed as one map.
     */
    private HashMap getDataBinding(String dataBinding) {
        HashMap mapObject = null;
        if(!TextUtils.isEmpty(dataBinding)){
            // Parse only what follows the "dataBinding" key, if present
            int pos = dataBinding.indexOf("\"dataBinding\":");
            if(pos != -1){
                dataBinding = dataBinding.substring(pos + "\"dataBinding\":".length());
                return new JSONReader(new StringReader(dataBinding)).readObject(HashMap.class);
            }
            mapObject = JSONObject.parseObject(dataBinding,HashMap.class);
        }
        return mapObject;
    }
}
