/*
 * Shapes request payloads. Two methods map one component's JSON to the data sent for async and for
 * submit requests. Two more return which components to include, given the DMContext.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.List;
import java.util.Set;

/**
 * 创建请求核心数据时的Hook
 */
public interface IReqDataBuilderHook {
    JSONObject buildAsyncReqComponentData(JSONObject componentPo);

    JSONObject buildSubmitReqComponentData(JSONObject componentPo);

    /**
     * 重新定义异步请求的这个的结构，如果有一些节点不想上传，就在这个地方移除掉
     * @param dmContext
     * @param component
     * @param componentSet
     * @return
     */
    Set<IDMComponent> buildAsyncReqHierarchy(DMContext dmContext, IDMComponent component, Set<IDMComponent> componentSet);

    /**
     * Submit counterpart of buildAsyncReqHierarchy; it works on a list instead of a set rooted at
     * one component.
     */
    List<IDMComponent> buildSubmitReqHierarchy(DMContext dmContext, List<IDMComponent> components);
}
