/*
 * Reports the outcome of inserting into a list: the insert position on success, or the
 * SyriBexResponse item on failure.
 */
package com.alibaba.wireless.newsearch.result.useraction.listener

import com.alibaba.wireless.newsearch.result.useraction.model.SyriBexResponse

/**
 * 对应Fragment插入列表时的结果监听接口
 */
interface IChildFragmentListChangeListener {

    fun onInsertSuccess(insertPosition: Int)

    fun onInsertFail(item: SyriBexResponse)
}
