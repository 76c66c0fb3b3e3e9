/*
 * Asks the server for the data of a set of components with a single mtop call, then gives each
 * component its own slice of the reply. buildMtopRequest reads each component's dataBinding text,
 * gathers every "param" into one array, and takes the api name, version and login flag from the
 * bindings. buildRequest then turns those fields into the request. sendRequest sends it
 * asynchronously, and when the reply arrives it sets each component's data from the reply's "data"
 * object, keyed by component id, before calling onSuccess.
 */
package com.alibaba.wireless.v5.newhome.roc.base.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.v5.roc.modal.BaseRocComponentDO;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.listener.MtopBaseListenerProxy;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

public class DataBindingManage {
    private List<BaseRocComponentDO> mComponentDOs;
    private DataRequestListener listener;
    /**
     * Set only inside buildMtopRequest, so it must run before buildRequest reads these values;
     * with no component bindings they stay null or false.
     */
    private String apiName;
    private String version;
    private boolean needLogin;
    /**
     * Becomes true as soon as any component has a binding.
     */
    private boolean needEcode;

    public DataBindingManage(List<BaseRocComponentDO> componentDOs, DataRequestListener listener) {
        mComponentDOs = componentDOs;
        this.listener = listener;
    }

    /**
     * send mtop request to acquire data binding by server
     */
    public void sendRequest() {
        final MtopRequest request = buildMtopRequest();
        MtopBuilder mtopBuilder = Mtop.instance(AppUtil.getApplication()).build(request, AppUtil.getTTID());
        // Runs when the async call finishes. If the response or its body is null, no component is
        // updated and no listener method runs.
        mtopBuilder.addListener(new MtopBaseListenerProxy(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                if (mtopResponse != null && mtopResponse.getBytedata() != null) {
                    // The bytes are decoded with the platform's default charset.
                    JSONObject response = JSON.parseObject(new String(mtopResponse.getBytedata()));
                    String data = response.getString("data");
                    JSONObject dataObject = JSON.parseObject(data);
                    //binding data
                    for (BaseRocComponentDO rocComponentDO : mComponentDOs) {
                        String id = rocComponentDO.getComponentId();
                        // A missing or non-object "data" makes dataObject null, and then every
                        // component gets null data; a component whose id is not a key also gets
                        // null.
                        String componentData = dataObject != null ? dataObject.getString(id) : null;
                        rocComponentDO.setData(componentData);
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            }
        })).asyncRequest();
    }

    /**
     * build new request
     */
    private MtopRequest buildMtopRequest() {
        // Holds one "param" entry per bound component, in list order.
        JSONArray params = new JSONArray();
        Map<String, String> dataParams = new HashMap<>();
        HashMap dataBiding;
        for (BaseRocComponentDO rocComponentDO: mComponentDOs) {
            // A component whose binding text is empty or null is skipped and adds nothing to the
            // request.
            if ((dataBiding = getDataBinding(rocComponentDO.getComponentDO().getDataBinding())) != null) {
                // Overwritten for each bound component, so the last one wins: bindings with
                // apiName "a" then "b" send the request to "b".
                apiName = (String) dataBiding.get("apiName");
                version = (String) dataBiding.get("apiVersion");
                // A binding without "needLogin" counts as false.
                needLogin = Boolean.TRUE.equals(dataBiding.get("needLogin"));
                needEcode = true;
                params.add(dataBiding.get("param"));
            }
        }
        // With bindings whose params are {"x":1} and {"y":2}, this value is the string
        // [{"x":1},{"y":2}].
        dataParams.put("componentParams", JSON.toJSONString(params));
        dataParams.put("param", JSON.toJSONString(GlobalParam.getParams()));
        dataParams.put("isGray", Boolean.toString(Global.isGray()));
        return buildRequest(dataParams);
    }

    /**
     * mtop request
     */
    private MtopRequest buildRequest(Map<String, String> dataParams) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(version);
        request.setNeedEcode(needEcode);
        request.setNeedSession(needLogin);
        request.dataParams = dataParams;
        // The map is stored as dataParams and is also serialized into the request's data string.
        request.setData(ReflectUtil.converMapToDataStr(request.dataParams));
        return request;
    }

    /**
     * binding页面信息里面关于dataBinding数据的json格式化
     */
    private HashMap getDataBinding(String dataBinding) {
        HashMap hashMap = null;
        if (!TextUtils.isEmpty(dataBinding)) {
            String json = dataBinding;

            // The key text, with its quotes and colon, is 14 characters long, so start + 14 points
            // just past the colon. For {"dataBinding":{"apiName":"a"},"k":1} the reader gets
            // {"apiName":"a"},"k":1} and reads only the first object.
            int start = json.indexOf("\"dataBinding\":");
            if (start != -1) {
                json = json.substring(start + 14);
                return new JSONReader(new StringReader(json)).readObject(HashMap.class);
            }
            // When there is no "dataBinding" key, the whole text is taken as the binding object.
            hashMap = JSONObject.parseObject(json, HashMap.class);
        }
        return hashMap;
    }
}
