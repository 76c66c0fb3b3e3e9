/*
 * Turns a component's data-binding configuration into a request object for the component-data API
 * and sends it through the DataFetcher base class. Both entry points call buildMtopApi and
 * silently skip the request when it returns null. One uses a fixed embedded configuration, the
 * other the component's own binding plus caller parameters. Caller parameters are merged twice:
 * into the binding's param object, which becomes the single element of componentParams, and over a
 * copy of the common parameters.
 */
package workbench.card;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.util.DefaultParamsProvider;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import workbench.roc.ComponentDataListener;
import logging.GlobalFlags;

public final class ComponentDataFetcher extends DataFetcher {

    /**
     * 加载固定组件的数据。
     */
    public static void loadFixedComponent(ComponentDataListener listener) {
        // The fixed configuration has the shape buildMtopApi reads (apiName, apiVersion, a param
        // object), and no caller params are merged into it.
        String componentJson = "{\"apiAlias\":\"roc_mtop_169691\",\"apiName\":\"mtop.ali.smartui.getComponentData\",\"apiVersion\":\"1.0\",\"needLogin\":false,\"param\":{\"componentId\":\"169691\",\"pageId\":5176}}";
        AliWeexMtopApi mtopApi = buildMtopApi(componentJson, null);
        if (mtopApi == null) {
            return;
        }
        DataFetcher.getComponentData(mtopApi, listener, false);
    }

    /**
     * @param component  当前组件，通过获取dataBinding得到，网络层传递信息使用
     * @param dataFetcherListener 组件数据网络请求拉取监听
     * @param params     用于传递给Mtop的参数扩展使用
     */
    public static void fetchComponentData(RocComponent component, NetDataListener dataFetcherListener, HashMap params) {
        // component must be non-null; its data-binding string supplies the API name, version and
        // base param object.
        AliWeexMtopApi mtopApi = buildMtopApi(component.getDataBinding(), params);
        if (mtopApi == null) {
            return;
        }
        DataFetcher.getComponentData(mtopApi, dataFetcherListener, false);
    }


    /**
     * 将配置转化为 MTOP API
     *
     * @param dataBinding 组件配置信息
     * @param params      用于传递给Mtop的参数扩展使用
     * @return Mtop请求模型
     */
    public static AliWeexMtopApi buildMtopApi(String dataBinding, HashMap params) {
        HashMap binding = DataBindingUtil.getDataBinding(dataBinding);
        if (binding == null) {
            return null;
        }
        String apiName = (String) binding.get("apiName");
        String apiVersion = (String) binding.get("apiVersion");
        // needEcode defaults to true, and only the exact string "false" turns it off, so a missing
        // key or a Boolean false value both leave it true.
        boolean needEcode = binding.containsKey("needEcode") ? (!"false".equals(binding.get("needEcode"))) : true;

        AliWeexMtopApi mtopApi = new AliWeexMtopApi();
        mtopApi.API_NAME = apiName;
        mtopApi.VERSION = apiVersion;
        mtopApi.NEED_ECODE = needEcode;

        JSONArray componentParams = new JSONArray();

        Object param = binding.get("param");
        // Caller params overwrite same-named keys in the binding's param object; if param is
        // absent or not a JSONObject, they are not merged into componentParams at all.
        if (param != null && param instanceof JSONObject) {
            JSONObject paramObject = (JSONObject) param;
            if (params != null && params.size() > 0) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    Object value = params.get(key);
                    paramObject.put(key, value);
                }
            }
        }

        // The param value is added as it is, so a missing param still yields a one-element array
        // holding null.
        componentParams.add(binding.get("param"));

        HashMap apiParams = new HashMap();
        apiParams.put("componentParams", JSON.toJSONString(componentParams));

        // 通用信息
        Map commonParams = (Map) DefaultParamsProvider.getCommonParams().clone();
        if (params != null && params.size() > 0) {
            commonParams.putAll(params);
        }
        apiParams.put("param", JSON.toJSONString(commonParams));
        // Sends the debug-mode flag as the text "true" or "false".
        apiParams.put("isGray", Boolean.toString(GlobalFlags.isDebugMode()));

        // With an empty API name the request object is returned with none of these parameters, and
        // callers still send it because they only check for null.
        if (!TextUtils.isEmpty(mtopApi.API_NAME)) {
            Set<String> keys = apiParams.keySet();
            for (String key : keys) {
                mtopApi.put(key, apiParams.get(key));
            }

        }

        return mtopApi;
    }

}
