/*
 * Connects the list's load-more and retry gestures to serviceCore.loadMore and answers the list's
 * callbacks when the loading state changes. Setup happens only when the list is a BelvoZa.
 * loadMore stores the callbacks, and the state observer fires and clears them on DONE, ERROR or
 * NO_MORE_DATA. NO_MORE_DATA also tells the list to stop loading.
 */
package com.alibaba.wireless.guess.cyberv2.service

import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.guess.cyberv2.constant.RecLoadingState

/**
 * 标准的加载更多流程
 */
class StandardLoadMoreService : SkeletonRecService() {
    private var onLoadMoreSuccess: (() -> Unit)? = null
    private var onLoadMoreFailed: (() -> Unit)? = null

    override fun createService() {
        super.createService()
        // 设置加载更多及失败重试的监听
        val list = serviceCore?.listView
        if (list is BelvoZa) {
            list.enableLoadMore(true)
            list.enableRefresh(true)
            list.setOnLoadMoreListener(::loadMore)
            list.setOnRetryListener(::loadMore)

            // 监听加载更多状态
            serviceCore?.loadingState?.observe(serviceCore!!, ::onLoadingStateUpdate)
        }
    }

    private fun loadMore(onSuccess: () -> Unit, onFailed: (() -> Unit)?) {
        serviceCore?.loadMore()
        // 记录回调以在加载结束时触发
        onLoadMoreSuccess = onSuccess
        onLoadMoreFailed = onFailed
    }

    private fun onLoadingStateUpdate(state: RecLoadingState?) {
        when (state) {
            RecLoadingState.DONE -> consumeState(true)
            RecLoadingState.ERROR -> consumeState(false)
            RecLoadingState.NO_MORE_DATA -> onNoMoreData()
            else -> { }
        }
    }

    private fun consumeState(isSuccess: Boolean) {
        // 触发回调
        if (isSuccess) {
            onLoadMoreSuccess?.invoke()
        } else {
            onLoadMoreFailed?.invoke()
        }

        // 清理现场
        onLoadMoreSuccess = null
        onLoadMoreFailed = null
    }

    private fun onNoMoreData() {
        // The pending request is ended as a success first, then the list is told there is no more
        // data.
        consumeState(true)
        // 非常关键的一步，通知列表没有更多数据了
        val list = serviceCore?.listView
        if (list is BelvoZa) {
            list.noMore()
        }
    }
}
