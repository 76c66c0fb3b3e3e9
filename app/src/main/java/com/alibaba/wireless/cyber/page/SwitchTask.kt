package com.alibaba.wireless.cyber.page

import app.cyber.render.FetchCallback
import com.alibaba.wireless.cyber.model.ComponentProtocol

/**
 * kind picks the action; first and second must have the types that branch casts to, or a
 * ClassCastException is thrown. Only kind 0 (the extra page's template fetch) is selected.
 */
class SwitchTask(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val renderer = first as PageRenderer
                // Unchecked cast: the element type is not verified at runtime.
                val list = second as List<ComponentProtocol>
                val pageFetchCallback = FetchCallback(
                    ExtraPageFetchSuccessCallback,
                    ExtraPageFetchErrorCallback
                )
                // This works like FetchTemplatesTask, but uses the extra-page callbacks.
                renderer.disposables.add(pageFetchCallback)
                renderer.rendererMap.fetchTemplates(list, pageFetchCallback)
            }
        }
    }
}
