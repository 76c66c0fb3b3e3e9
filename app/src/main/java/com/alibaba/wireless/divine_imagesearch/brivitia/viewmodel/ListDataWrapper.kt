/*
 * Wraps a list of Component items in a subtype that tells the consumer whether to append it,
 * refresh with it or treat it as main data.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.viewmodel

import com.alibaba.wireless.cyber.v2.model.Component

/**
 * Desc: 数据类型包装类
 */
sealed class ListDataWrapper {
    abstract val data: List<Component>

    /**
     * 追加
     */
    data class Append(override val data: List<Component>) : ListDataWrapper()

    /**
     * 刷新
     */
    data class Refresh(override val data: List<Component>) : ListDataWrapper()

    data class MainData(override val data: List<Component>) : ListDataWrapper()
}
