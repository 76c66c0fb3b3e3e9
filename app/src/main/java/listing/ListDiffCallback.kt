/*
 * Tells DiffUtil how two lists line up. Items match by class and, for Component, by template
 * identity, while content equality compares each Component's data. It also tallies content
 * mismatches in notSameCount, which the caller reads after calculateDiff finishes.
 */
package listing

import androidx.recyclerview.widget.DiffUtil
import com.alibaba.wireless.cyber.v2.model.Component

// 数据是多变的，通过对比 data 字段而不是 model 对象
class ListDiffCallback(val oldList: List<Any>?, val newList: List<Any>?): DiffUtil.Callback() {
    /**
     * Counts the areContentsTheSame calls that found differing content. Forced updates return
     * false without incrementing it, so it can be lower than the number of rebound rows.
     */
    var notSameCount = 0
        private set

    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    // new old item 是否为同一个对象
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A null list reports size zero, and any position against it counts as a different item.
        oldList?:return false
        newList?:return false
        if (oldList.size <= oldItemPosition || newList.size <= newItemPosition) {
            return false
        }
        val oldItem = oldList.get(oldItemPosition)
        val newItem = newList.get(newItemPosition)

        if (oldItem == null || newItem == null) {
            return false
        }

        // 不同类型，肯定不是一个
        if (oldItem.javaClass != newItem.javaClass) {
            return false
        }

        // Two native templates match on componentType alone, while other templates must also agree
        // on templateUrl, version and arrangement. For example, native "a" v1 against native "a"
        // v2 matches, but the same pair rendered non-natively does not. A null template never
        // matches.
        if (oldItem is Component && newItem is Component) {
            // 原生组件不要使用对象比较
            if (oldItem.getTemplate() != null
                && newItem.getTemplate() != null
                && oldItem.getTemplate()!!.renderType == "native"
                && newItem.getTemplate()!!.renderType == "native"
                && oldItem.getTemplate()!!.componentType == newItem.getTemplate()!!.componentType) {
                return true
            }

            return oldItem.getTemplate() != null
                && newItem.getTemplate() != null
                && oldItem.getTemplate()!!.componentType == newItem.getTemplate()!!.componentType
                && oldItem.getTemplate()!!.templateUrl == newItem.getTemplate()!!.templateUrl
                && oldItem.getTemplate()!!.version == newItem.getTemplate()!!.version
                && oldItem.getTemplate()!!.arrangement == newItem.getTemplate()!!.arrangement
        }

        // Non-Component items fall back to equals, which is identity unless the class overrides
        // it.
        return oldItem == newItem
    }

    // new old item data 是否相同
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        oldList?:return false
        newList?:return false
        if (oldList.size <= oldItemPosition || newList.size <= newItemPosition) {
            return false
        }
        val oldItem = oldList.get(oldItemPosition)
        val newItem = newList.get(newItemPosition)

        // 不同类型，肯定不是一个
        if (oldItem.javaClass != newItem.javaClass) {
            return false
        }

        if (oldItem is Component && newItem is Component) {
            // 强制更新，直接刷新
            if (oldItem.isForceUpdate || newItem.isForceUpdate) {
                return false
            }
            val r = oldItem.getData() == newItem.getData()
            if (!r) notSameCount ++
            return r
        }

        val r = oldItem == newItem
        if (!r) notSameCount ++
        return r
    }
}
