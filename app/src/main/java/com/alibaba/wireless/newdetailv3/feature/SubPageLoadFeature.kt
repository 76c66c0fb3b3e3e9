/*
 * Starts asynchronous sub-page requests for the items at and after the list's current index.
 * attachList observes binding.currentIndex forever, and every emitted value calls loadSubPage.
 * loadSubPage walks that item and the next two, flags each in its data, builds a
 * NewDetailSubPageRequest from asyncQueryParam and offerId, and sends it through NetService with a
 * SubPageLoadListener. Because observeForever is not lifecycle-bound, the observer stays active
 * until detachList removes it.
 */
package com.alibaba.wireless.newdetailv3.feature

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.newdetailv3.repo.AdapterHolder
import com.alibaba.wireless.newdetailv3.repo.NewDetailSubPageRequest
import com.alibaba.wireless.newdetailv3.repo.SubPageLoadListener
import com.alibaba.wireless.newdetailv3.viewbinding.ListBinding
import logging.AppLog
import service.ServiceLocator

/**
 * 子页面数据加载
 */
class SubPageLoadFeature(private val binding: ListBinding) : IListFeature {
    companion object {
        fun loadSubPage(feature: SubPageLoadFeature, position: Int) {
            // Covers a window of three positions; for example, position 5 checks 5, 6 and 7. A
            // null list or an index past the end yields null through getOrNull, and that index is
            // skipped.
            for (i in position..position + 2) {
                val item = feature.binding.itemList.value?.getOrNull(i)
                if (item == null) {
                    AppLog.warnText("LoadSubPageFeature", "loadSubPage: item is null at $i")
                    continue
                }
                val subPageRepo = feature.subPageRepo

                if (item.data?.getBooleanValue("hasSubPage") == true) {
                    AppLog.logInfo(logTAG, "loadSubPage: repeat load at $i")
                    continue
                }

                // The flag is set before the asyncQueryParam check. An item without that parameter
                // is therefore also marked and is never tried again, and revisiting an index sends
                // no duplicate request.
                item.data?.set("hasSubPage", true)

                AppLog.logInfo(logTAG, "loadSubPage: position = $i")

                val asyncQueryParam = item.data?.getString("asyncQueryParam")
                if (asyncQueryParam == null) {
                    AppLog.logInfo(logTAG, "loadSubPage: asyncQueryParam is null at $i")
                    continue
                }
                val request = NewDetailSubPageRequest().apply {
                    this.asyncQueryParam = asyncQueryParam
                    offerId = item.data?.getString("offerId")
                }

                val r = NetRequest(
                    request,
                    POJOResponse::class.java
                )
                val net = ServiceLocator.get(
                    NetService::class.java
                )
                // The response is handled by SubPageLoadListener with the index and item captured
                // now, so later list changes do not alter which item it targets.
                net.asynConnect(r, SubPageLoadListener(i, subPageRepo, item))
            }
        }

        const val logTAG = "SubPageLoadHelper"
    }

    /**
     * Built once from the binding's adapter at construction and shared by every request this
     * feature sends.
     */
    private val subPageRepo = AdapterHolder(binding.getAdapter())

    private val currentIndexObserver =
        Observer<Int?> { t: Int? ->
            val first = t!!
            loadSubPage(this, first)
        }

    override fun attachList(view: RecyclerView) {
        binding.currentIndex.observeForever(
            currentIndexObserver
        )
    }

    override fun detachList() {
        binding.currentIndex.removeObserver(currentIndexObserver)
    }
}
