/*
 * Tags a list of components with a sealed subclass that names the kind of load producing it, so an
 * exhaustive when can branch on the kind.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import com.alibaba.wireless.cyber.v2.model.Component

sealed class ListDataWrapper {
    /**
     * Every subclass exposes its components here, so code can read the list without first checking
     * which kind it got.
     */
    abstract val data: List<Component>

    data class InitialFetch(override val data: List<Component>) : ListDataWrapper()

    data class Refresh(override val data: List<Component>) : ListDataWrapper()

    data class Append(override val data: List<Component>) : ListDataWrapper()

    data class SmartRefresh(override val data: List<Component>) : ListDataWrapper()

    data class PullRefresh(override val data: List<Component>) : ListDataWrapper()

    /**
     * Components that take the place of shown ones with the same position key.
     */
    data class Replace(override val data: List<Component>) : ListDataWrapper()
}
