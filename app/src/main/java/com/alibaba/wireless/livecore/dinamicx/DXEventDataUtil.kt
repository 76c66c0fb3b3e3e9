/*
 * Finds the data of the UI component that a DinamicX event is bound to, starting from the event's
 * runtime context. The two overloads do the same work for runtime contexts from two packages. The
 * user context must be a DinamicContext, and the component's attached component is preferred over
 * the component itself. The data is returned only when it is a JSONObject.
 */
package com.alibaba.wireless.livecore.dinamicx

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.roc.pelrito.DinamicContext
import com.taobao.android.pelrito.DXRuntimeContext

class DXEventDataUtil {

    companion object {

        /**
         * 根据运行时上下文获取事件绑定的RocUIComponent的data，主要用于某些事件参数固定为DXRuntimeContext的场景
         * 如 DXIEventHandler#onReceiveEvent
         *
         * @param runtimeContext runtime数据上下文
         * @return 事件绑定组件数据
         */
        @JvmStatic
        fun getRuntimeJSONData(runtimeContext: DXRuntimeContext?): JSONObject? {
            if (runtimeContext == null) {
                return null
            }
            // Any other user context type, including null, falls through to the final null.
            if (runtimeContext.dxUserContext is DinamicContext) {
                val dxUserContext = runtimeContext.dxUserContext as DinamicContext
                var uiComponent = dxUserContext.uiComponent
                if (uiComponent != null && uiComponent.attachedUIComponent != null) {
                    uiComponent = uiComponent.attachedUIComponent
                }
                if (uiComponent == null) {
                    return null
                }
                val componentData = uiComponent.data
                if (componentData is JSONObject) {
                    val dataJson = componentData
                    return dataJson
                }
            }
            return null
        }

        /**
         * The same for the runtime context of the dinamicx package, which the dinamicx event
         * handlers receive.
         */
        @JvmStatic
        fun getRuntimeJSONData(runtimeContext: com.taobao.android.dinamicx.DXRuntimeContext?): JSONObject? {
            // The safe call and the safe cast return null for a null runtime context or for a user
            // context of another type.
            val dxUserContext = runtimeContext?.dxUserContext as? DinamicContext ?: return null
            var uiComponent = dxUserContext.uiComponent
            if (uiComponent != null && uiComponent.attachedUIComponent != null) {
                uiComponent = uiComponent.attachedUIComponent
            }
            return uiComponent?.data as? JSONObject
        }
    }
}
