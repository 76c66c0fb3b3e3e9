/*
 * Requests remote data for stream components declared in the context's protocol and pushes each
 * response into the container renderer under that component's key. Both entry points first give a
 * default binding to list components that support SSR but have no data, then send one request per
 * non-list component that has a data binding. A shared key set stops load from requesting the same
 * component twice, while refresh empties that set and requests everything again without lifecycle
 * events or callbacks.
 */
package com.alibaba.wireless.cyber.v2.stream

import android.content.Context

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.DataLoader
import com.alibaba.wireless.cyber.v2.dataloader.LoadMode
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.dataloader.LoadResultType
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository

class StreamComponentDataLoader : DataLoader() {

    /**
     * Keys of components whose request has been sent since construction or the last refresh; add
     * returning false is what filters out repeats.
     */
    private val requestedComponents: HashSet<String> = hashSetOf()

    /**
     * 若组件支持 SSR（component.supportSSR）但没有 data，且以列表渲染、尚无数据绑定，
     * 则为组件注入默认列表数据绑定。
     */
    private fun ensureSsrListDataBinding(component: Component) {
        // A null supportSSR counts as unsupported, so only an explicit true goes on.
        if (component.hasData() || component.supportSSR != true) return
        if (component.template?.renderType == "list" && component.template?.dataBinding == null) {
            // The constant is parsed anew on each call, so no two components share one binding
            // object.
            component.template?.dataBinding = JSON.parseObject(SSR_LIST_DATA_BINDING)
        }
    }

    override fun load(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        callback: ((LoadResult) -> Unit)?
    ) {
        cyberContext.protocol?.component?.forEach { (key, value) ->
            ensureSsrListDataBinding(value)
            // The component needs no data yet, a non-list render type, a binding and a first-time
            // key, so list components, including any just given the default binding, are not
            // requested here.
            if (!value.hasData() && value.template?.renderType != "list" && value.template?.dataBinding != null && requestedComponents.add(key)) {
                cyberContext.lifecycle.loadLifecycle.onLoadComponentStarted(value)
                // One result is made per component, so the callback fires once per request, not
                // once per load call.
                val result = LoadResult(value, LoadMode.DEFAULT)
                repository.loadDataBindingRequest(
                    value.template.dataBinding,
                    params,
                    onSucceed = {
                        cyberContext.lifecycle.loadLifecycle.onLoadComponentSucceed(value)
                        cyberContext.containerRenderer.updateData(context, key, it)
                        callback?.let {
                            result.result = LoadResultType.SUCCEED
                            callback.invoke(result)
                        }
                    },
                    onFailed = {
                        cyberContext.lifecycle.loadLifecycle.onLoadComponentFailed(value)
                        callback?.let {
                            result.result = LoadResultType.FAILED
                            callback.invoke(result)
                        }
                    }
                )
            }
        }
    }

    override fun refresh(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        callback: ((LoadResult) -> Unit)?
    ) {
        // Emptying the set first lets every eligible component be requested again, even ones load
        // already fetched.
        requestedComponents.clear()
        cyberContext.protocol?.component?.forEach { (key, value) ->
            ensureSsrListDataBinding(value)
            // Unlike load, data the component already holds does not cause it to be skipped.
            if (value.template?.renderType != "list" && value.template?.dataBinding != null && requestedComponents.add(key)) {
                repository.loadDataBindingRequest(
                    value.template.dataBinding,
                    params,
                    onSucceed = {
                        cyberContext.containerRenderer.updateData(context, key, it)
                    },
                    onFailed = {
                    }
                )
            }
        }
    }

    companion object {
        // 支持 SSR 但缺少数据绑定的列表组件所用的默认数据绑定。
        const val SSR_LIST_DATA_BINDING = "{\"apiName\":\"mtop.alibaba.cbu.app.page.protocal.poolrender\",\"apiVersion\":\"1.0\",\"methodType\":\"get\",\"loadingMethods\":\"async\",\"param\":{\"pageIndex\":\"\${pageIndex}\",\"pageSize\":10},\"needLogin\":\"true\",\"apiType\":\"mtop\",\"needEcode\":\"false\"}"
    }
}
