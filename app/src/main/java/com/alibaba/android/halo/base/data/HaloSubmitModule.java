/*
 * Builds the JSON request bodies for asynchronous component requests and for full submits from an
 * Ultron DMContext. Both paths let registered hooks pick which components go up. They then share
 * linkProcess, which copies each component's data through the per-component hooks. linkProcess
 * also assembles the data, linkage, hierarchy, endpoint and operator sections of the request.
 */
package com.alibaba.android.halo.base.data;

import android.text.TextUtils;

import com.alibaba.android.halo.base.hook.IReqDataBuilderHook;
import com.alibaba.android.halo.base.log.HaloLog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.ISubmitModule;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HaloSubmitModule implements ISubmitModule {


    private static final String TAG = "HaloSubmitModule";

    /**
     * Hooks run in insertion order at every stage. When a hook returns null, the stage keeps the
     * previous value.
     */
    private final ArrayList<IReqDataBuilderHook> requestBuilderHooks = new ArrayList<>();

    public void addRequestBuilderHooks(ArrayList<IReqDataBuilderHook> requestBuilderHooks) {
        if(requestBuilderHooks != null) {
            this.requestBuilderHooks.addAll(requestBuilderHooks);
        }
    }

    /**
     * Returns null when the context or its render component map is null. It also returns null on
     * any exception while building, because the catch below covers linkProcess as well.
     */
    @Override
    public JSONObject asyncRequestData(DMContext dmContext, IDMComponent currentComponent) {
        HaloLog.i("构建请求参数","-----开始构建异步请求参数------");
        try {
            if (dmContext == null) {
                HaloLog.e("构建请求参数","dmContext为空");
                return null;
            }
            if (dmContext.getRenderComponentMap() == null) {
                HaloLog.e("构建请求参数","componentMap为空");
                return null;
            }
            // Starts empty, so with no hooks registered no components are sent in the data
            // section. Each hook receives the set returned by the previous non-null hook.
            Set<IDMComponent> components = new HashSet<>();
            for (IReqDataBuilderHook builderHook : requestBuilderHooks) {
                Set<IDMComponent> builtComponents = builderHook.buildAsyncReqHierarchy(dmContext, currentComponent, components);
                if(builtComponents != null) {
                    components = builtComponents;
                }
            }
            return linkProcess(dmContext, components, currentComponent, true);
        } catch (Throwable e) {
            HaloLog.e("构建请求参数", "构建异步请求参数异常：" + e);
            return null;
        }
    }

    /**
     * Unlike the async path, exceptions here are not caught, so a failure in a hook or in
     * linkProcess reaches the caller.
     */
    @Override
    public JSONObject submitRequestData(DMContext dmContext) {
        HaloLog.i("构建请求参数","-----开始构建提交请求参数------");
        if (dmContext == null) {
            HaloLog.e("构建请求参数","dmContext为空");
            return null;
        }
        Map<String, DMComponent> componentMap = dmContext.getRenderComponentMap();
        if (componentMap == null) {
            HaloLog.e("构建请求参数","componentMap为空");
            return null;
        }
        int componentMapSize = componentMap.size();
        // The list is sized to the map but starts empty. The hooks must populate it, or the data
        // section will be empty.
        List<IDMComponent> components = new ArrayList<>(componentMapSize);
        for (IReqDataBuilderHook builderHook : requestBuilderHooks) {
            List<IDMComponent> builtComponents = builderHook.buildSubmitReqHierarchy(dmContext, components);
            if(builtComponents != null) {
                components = builtComponents;
            }
        }
        return linkProcess(dmContext, components, null, false);
    }

    /**
     * Every element of components is cast to DMComponent, so any other type throws
     * ClassCastException. isAsync selects which per-component hook runs and which params key is
     * kept in common.
     */
    public JSONObject linkProcess(
            DMContext dmContext,
            Collection<?> components,
            IDMComponent currentComponent,
            boolean isAsync) {
        JSONObject dataJSON = new JSONObject();
        for (Object o : components) {
            // Serializing and re-parsing gives each component a separate JSON object. Hooks can
            // then edit newData without touching the component's own data object.
            JSONObject newData = JSON.parseObject(((DMComponent) o).getData().toJSONString());
            if(!isAsync) {
                for (IReqDataBuilderHook builderHook : requestBuilderHooks) {
                    JSONObject requestData = builderHook.buildSubmitReqComponentData(newData);
                    if(requestData != null) {
                        newData = requestData;
                    }
                }
            }else {
                for (IReqDataBuilderHook builderHook : requestBuilderHooks) {
                    JSONObject requestData = builderHook.buildAsyncReqComponentData(newData);
                    if(requestData != null) {
                        newData = requestData;
                    }
                }
            }
            // Results are stored under the component key. A later component with the same key
            // replaces an earlier one.
            if(newData != null) {
                dataJSON.put(((DMComponent) o).getKey(), newData);
            }
            HaloLog.i("构建请求参数","上行组件key：" + ((DMComponent) o).getKey());
        }
        JSONObject linkageJSON = new JSONObject();
        // 构建common
        JSONObject common = dmContext.getCommon();
        // When the mode's params key and validateParams are both absent, the original common
        // object is sent as is. Otherwise it is rebuilt with only the non-empty params plus
        // compress. For example, in a submit with submitParams "a", validateParams "" and compress
        // true, the result is {submitParams:"a", compress:true}.
        if (common != null) {
            JSONObject newCommon = new JSONObject();
            String validateParams = common.getString("validateParams");
            boolean compress = common.getBooleanValue("compress");
            if (!isAsync) {
                String submitParams = common.getString("submitParams");
                if (submitParams != null || validateParams != null) {
                    if (submitParams != null && !submitParams.isEmpty()) {
                        newCommon.put("submitParams", submitParams);
                    }
                    if (validateParams != null && !validateParams.isEmpty()) {
                        newCommon.put("validateParams", validateParams);
                    }
                    newCommon.put("compress", compress);
                    common = newCommon;
                }
            } else {
                String queryParams = common.getString("queryParams");
                if (queryParams != null || validateParams != null) {
                    if (queryParams != null && !queryParams.isEmpty()) {
                        newCommon.put("queryParams", queryParams);
                    }
                    if (validateParams != null && !validateParams.isEmpty()) {
                        newCommon.put("validateParams", validateParams);
                    }
                    newCommon.put("compress", compress);
                    common = newCommon;
                }
            }
            linkageJSON.put("common", common);
        }
        // The signature is copied into linkage only when it is non-empty.
        String signature =
                dmContext.getLinkage().getString("signature");
        if (signature != null && !signature.isEmpty()) {
            linkageJSON.put("signature", signature);
        }

        // The full structure is sent even when only a subset of components is in the data section.
        JSONObject hierarchyJSON = new JSONObject();
        //补全结构
        hierarchyJSON.put("structure", dmContext.getStructure());

        JSONObject requestJSON = new JSONObject();
        requestJSON.put("data", dataJSON);
        requestJSON.put("linkage", linkageJSON);
        requestJSON.put("hierarchy", hierarchyJSON);
        // The template key is dropped from the endpoint meta. When template info is found for the
        // context and business name, it is added as a JSON string under templates.
        JSONObject endpoint = dmContext.getEndpoint();
        if (endpoint != null) {
            JSONObject endpointMeta = endpoint.getJSONObject("meta");
            if (endpointMeta == null) {
                endpointMeta = new JSONObject();
            }
            endpointMeta.remove("template");

            List<ParseResponseHelper.TemplateInfo> templateInfos = ParseResponseHelper.getTemplateInfo(dmContext.getContext(), dmContext.getBizName());
            if (templateInfos != null) {
                endpointMeta.put("templates", JSON.toJSONString(templateInfos));
            }
        }
        requestJSON.put("endpoint", endpoint);

        // Only the async path passes a component, so submit requests carry no operator fields.
        // operatorEvent is added only when the trigger event is non-empty, and subOperator only
        // when the ext map has that key. operatorTime is the build time in epoch milliseconds.
        if (currentComponent != null) {
            requestJSON.put("operator", currentComponent.getKey());
            if(currentComponent instanceof DMComponent){
                if (!TextUtils.isEmpty(((DMComponent) currentComponent).getTriggerEvent())){
                    requestJSON.put("operatorEvent",((DMComponent) currentComponent).getTriggerEvent());
                }
            }
            if(currentComponent instanceof DMComponent && currentComponent.getExtMap().containsKey("subOperator")){
                requestJSON.put("subOperator",currentComponent.getExtMap().get("subOperator"));
            }
            requestJSON.put("operatorTime", System.currentTimeMillis());
        }

        HaloLog.i("构建请求参数","-----构建请求参数完成------");
        return requestJSON;
    }

}
