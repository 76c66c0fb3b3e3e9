/*
 * Applies updated templates by calling updateReBindTag for each changed protocol, then refreshing
 * in place every adapter row that uses one of them, plus the floating view if its protocol
 * changed. It walks the renderer's live adapter list and notifies by position rather than
 * rebuilding the list.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.updateReBindTag
import cyber.monitor.CyberLogger

/**
 * 当模板更新之后, 更新所有对应ComponentModel的数据**立即**刷新一遍
 */
class ReRenderComponentModelsAction(
    val componentProtocolList: List<ComponentProtocol>,
    val renderer: PageRenderer
) : (() -> Unit) {
    override fun invoke() {
        // An empty protocol list returns before logging or touching any row.
        if (componentProtocolList.isEmpty()) {
            return
        }
        CyberLogger.instance.logInfo("reRenderComponentModels")
        val list = renderer.adapter.list
        val updated: MutableList<ItemModel> = ArrayList()
        // updateReBindTag runs for every protocol before any row is notified.
        componentProtocolList.forEach { updateReBindTag(it) }
        list.forEachIndexed { position, model ->
            if (model.protocol in componentProtocolList) {
                CyberLogger.instance.logInfo("should update for template update: ${model.protocol}")
                model.updateModelId()
                updated.add(model)
                renderer.adapter.notifyItemChanged(position)
            } else {
                updated.add(model)
            }

            CyberLogger.instance.logInfo("add item: $model")
        }

        // The floating model is outside the adapter list, so it is checked separately; a missing
        // floating model yields null, which never matches the non-null protocol list.
        if (renderer.pageModel.floatingModel?.componentProtocol in componentProtocolList) {
            renderer.updateFloatingView(renderer.pageModel.floatingModel)
        }
    }
}
