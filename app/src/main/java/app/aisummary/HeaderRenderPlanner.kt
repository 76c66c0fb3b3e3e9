/*
 * Folds the headers now on screen and the server's newest header list into one HeaderRenderPlan.
 * For NoUpdate, plan takes the incoming list as it is. For slot updates, it removes invalidated
 * slots from the current list and reinserts refreshed incoming components beside neighbours found
 * by structure key. It reports a Rebind of the refreshed indices only when the result matches the
 * old frame key for key. The private helpers find those neighbours and compare frames through a
 * ComponentStructureKey built from the template id and component type.
 */
package app.aisummary

import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.viewmodel.HeaderRenderChange
import com.alibaba.wireless.newsearch.result.viewmodel.HeaderSlot
import com.alibaba.wireless.newsearch.result.viewmodel.HeaderUpdate

/**
 * 负责把「当前屏幕上的 header 列表」和「服务端本轮返回的新 header 列表」
 * 折叠成一个可渲染结果。
 *
 * 当 `HeaderUpdate.NoUpdate` 时直接使用本轮返回的列表；
 * 当收到 slot 级更新时，先删除失效 slot 的旧内容，再把本轮新到的 slot 区块
 * 按“插在最近的前一个已有区块之后”规则插回去，结构稳定时再给出需要 Rebind 的索引。
 */
internal object HeaderRenderPlanner {

    /**
     * index is the position in merged to insert at, and stable is false when no keyed neighbour
     * was found and the index is only a fallback.
     */
    private data class InsertionPoint(
        val index: Int,
        val stable: Boolean,
    )

    /**
     * 构建一帧可渲染的 header 输出。
     *
     * 规则保持最小闭环：
     * 1. `NoUpdate` 直接使用本轮返回的列表；
     * 2. slot 更新先删除失效 slot 内容；
     * 3. 新到的 slot 区块粘在最近的前一个已有区块后面，找不到时放在最近的后一个已有区块前面，
     *    仍找不到时按其原索引回退插入；
     * 4. 所有插入位置都稳定且新旧帧结构一一对应时，把刷新过的 slot 所在索引标记为 Rebind，否则为 NoChange。
     */
    fun plan(
        current: List<Component>,
        incoming: List<Component>,
        update: HeaderUpdate,
    ): HeaderRenderPlan {
        if (update == HeaderUpdate.NoUpdate) {
            return HeaderRenderPlan(
                components = incoming.toList(),
                change = HeaderRenderChange.NoChange,
            )
        }

        val slotUpdates = update as HeaderUpdate.Slots
        /**
         * A refresh slot counts only if some incoming component matches it, so a refresh slot
         * missing from incoming is not invalidated and its old content stays.
         */
        val refreshSlots = slotUpdates.refreshSlots.filterTo(linkedSetOf()) { slot ->
            incoming.any(slot::matches)
        }
        val invalidateSlots = linkedSetOf<HeaderSlot>().apply {
            addAll(refreshSlots)
            addAll(slotUpdates.removeSlots)
        }

        /**
         * With nothing to invalidate, the current frame is kept unchanged and an empty Rebind is
         * reported.
         */
        if (invalidateSlots.isEmpty()) {
            return HeaderRenderPlan(
                components = current.toList(),
                change = HeaderRenderChange.Rebind(emptySet()),
            )
        }

        val preservedCurrent = current.filterNot { component ->
            invalidateSlots.any { slot -> slot.matches(component) }
        }
        val merged = preservedCurrent.toMutableList()
        var allInsertionsStable = true

        /**
         * Refreshed components are inserted in incoming order, so a later one can anchor on one
         * inserted earlier in this loop.
         */
        incoming.mapIndexedNotNull { index, component ->
            if (refreshSlots.any { slot -> slot.matches(component) }) {
                IndexedValue(index, component)
            } else {
                null
            }
        }.forEach { (incomingIndex, component) ->
            val insertionPoint = resolveInsertionPointForHeaderSlot(
                merged = merged,
                incoming = incoming,
                targetIncomingIndex = incomingIndex,
            )
            // A single fallback insertion is enough to turn the whole change into NoChange.
            allInsertionsStable = allInsertionsStable && insertionPoint.stable
            merged.add(insertionPoint.index, component)
        }
        val finalComponents = merged.toList()

        // 只有所有插入位置都稳定、且新旧帧结构一一对应时，
        // 才把本轮刷新过的 slot 所在索引转成显式 Rebind。
        val change: HeaderRenderChange = if (
            allInsertionsStable &&
            isStableHeaderStructureChange(
                oldFrame = current,
                newFrame = finalComponents,
            )
        ) {
            // For example, if current is [A, S, B] and the refreshed S goes back in at index 1
            // with the same keys at every position, the Rebind set is {1}.
            HeaderRenderChange.Rebind(
                finalComponents.indices.filterTo(linkedSetOf()) { index ->
                    refreshSlots.any { slot -> slot.matches(finalComponents[index]) }
                }
            )
        } else {
            HeaderRenderChange.NoChange
        }

        return HeaderRenderPlan(
            components = finalComponents,
            change = change,
        )
    }

    // 对 slot 新区块找插入位置时，优先尊重后端返回的 header 先后顺序：
    // 在当前 merged 帧里找到最近的前一个 incoming header，就插在它后面；
    // 否则插在最近的后一个 incoming header 前面；都找不到时按原索引回退。
    private fun resolveInsertionPointForHeaderSlot(
        merged: List<Component>,
        incoming: List<Component>,
        targetIncomingIndex: Int,
    ): InsertionPoint {
        // Scan backwards for the nearest earlier incoming header already in merged, taking its
        // last occurrence so the new component goes after it.
        for (index in targetIncomingIndex - 1 downTo 0) {
            val oldIndex = lastIndexOfKey(merged, incoming[index])
            if (oldIndex != null) {
                return InsertionPoint(
                    index = oldIndex + 1,
                    stable = true,
                )
            }
        }

        // Otherwise scan forwards for the nearest later incoming header and take its first
        // occurrence in merged, so the new component goes before it.
        for (index in targetIncomingIndex + 1 until incoming.size) {
            val oldIndex = firstIndexOfKey(merged, incoming[index])
            if (oldIndex != null) {
                return InsertionPoint(
                    index = oldIndex,
                    stable = true,
                )
            }
        }

        // The fallback is clamped to merged: incoming index 5 with 3 merged items inserts at 3.
        return InsertionPoint(
            index = targetIncomingIndex.coerceIn(0, merged.size),
            stable = false,
        )
    }

    // 新旧帧长度相同、且每个位置的结构 key 都存在并一致时，才视为结构稳定。
    private fun isStableHeaderStructureChange(
        oldFrame: List<Component>,
        newFrame: List<Component>,
    ): Boolean {
        if (oldFrame.size != newFrame.size) {
            return false
        }

        // A position whose old component has no key fails the check even if the new component also
        // has none.
        return oldFrame.indices.all { index ->
            val oldKey = oldFrame[index].keyOf()
            oldKey != null && oldKey == newFrame[index].keyOf()
        }
    }

    private fun Component.keyOf(): ComponentStructureKey? {
        // A null or blank template id or componentType yields no key, so such a component never
        // serves as an insertion anchor.
        val templateId = template?.id?.takeIf { it.isNotBlank() } ?: return null
        val componentType = template?.componentType?.takeIf { it.isNotBlank() } ?: return null
        return ComponentStructureKey(
            templateId = templateId,
            componentType = componentType,
        )
    }

    private fun lastIndexOfKey(
        list: List<Component>,
        component: Component,
    ): Int? {
        val key = component.keyOf() ?: return null
        return list.indices.lastOrNull { index ->
            list[index].keyOf() == key
        }
    }

    private fun firstIndexOfKey(
        list: List<Component>,
        component: Component,
    ): Int? {
        val key = component.keyOf() ?: return null
        return list.indices.firstOrNull { index ->
            list[index].keyOf() == key
        }
    }
}
