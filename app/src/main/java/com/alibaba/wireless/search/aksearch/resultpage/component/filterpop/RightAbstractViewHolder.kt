/*
 * Base holder for filter rows built on ViewHolder with a given layout id. Subclasses implement
 * updateData to render a PropertyValue, knowing whether it ends its group, and report selection
 * changes through a callback taking an Int and the value.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.content.Context
import android.view.ViewGroup

import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.ViewHolder

abstract class RightAbstractViewHolder(context: Context, parent: ViewGroup,
                                       layoutId: Int) : ViewHolder(context, parent, layoutId) {
    /**
     * 更新数据显示
     *
     * @param isLast
     * 是否为当前分组最后一个数据
     * @param item
     * 数据
     * @param selectCallBack
     * 数据状态改变回调
     */
    abstract fun updateData(isLast: Boolean, item: PropertyValue,
                            selectCallBack: (Int, PropertyValue) -> Unit)
}
