/*
 * Monitors the recommend feed and reports problems. createService registers a MonitorListener with
 * the core's recommend lifecycle, and destroyService removes it by name. The listener schedules a
 * load-more timeout check three seconds after each refresh or load-more starts. It also runs an
 * spm consistency check on the data returned by refresh, load-more and smart refresh. Both checks
 * are static helpers that take the service explicitly and read the core's list, lifecycle and view
 * model at the moment they run.
 */
package com.alibaba.wireless.guess.cyberv2.service

import androidx.lifecycle.Lifecycle
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycleListener
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel
import com.alibaba.wireless.util.Handler_
import logging.AppLog
import monitor.CyberV2Monitor
import viewmodel.RecViewModel

class RecommendMonitorService: RecServiceImpl() {

    val listener = MonitorListener()

    override fun createService() {
        super.createService()
        core?.recommendLifecycle?.addLifecycleListener(listener)
    }

    override fun destroyService() {
        super.destroyService()
        core?.recommendLifecycle?.removeListener(listener.name)
    }

    inner class MonitorListener: RecommendLifecycleListener {

        /**
         * destroyService removes the listener by this name, so it has to stay equal to the name it
         * was registered under.
         */
        override val name: String
            get() = "RecommendMonitorService"

        override fun beforeRefresh(param: RecParamsModel) {
            super.beforeRefresh(param)
            Handler_.getHandler().postDelayed({
                checkLoadMoreResponse(this@RecommendMonitorService, -1)
            }, 3000L)
        }

        override fun afterRefresh(data: JSONObject) {
            super.afterRefresh(data)
            checkDataSpm(this@RecommendMonitorService, data)
        }

        override fun afterLoadMore(data: JSONObject) {
            super.afterLoadMore(data)
            checkDataSpm(this@RecommendMonitorService, data)
        }

        override fun beforeLoadMore(param: RecParamsModel) {
            super.beforeLoadMore(param)
            // Snapshot taken before the request and compared after 3 s. For example, 20 items
            // before and still 20 later gives a warning, while 40 later gives none. A null core
            // counts as 0.
            val listSize = core?.listData?.size ?: 0
            Handler_.getHandler().postDelayed({
                checkLoadMoreResponse(this@RecommendMonitorService, listSize)
            }, 3000L)
        }

        override fun afterSmartRefresh(data: JSONObject, step: Int) {
            super.afterSmartRefresh(data, step)
            checkDataSpm(this@RecommendMonitorService, data)
        }
    }

    companion object {

        /**
         * 检查loadMore接口是否有响应，如果超过3s没有响应则认为loadMore失败
         */
        private fun checkLoadMoreResponse(service: RecommendMonitorService, originSize: Int) {
            // This runs later on the handler, so it reports only if the service is still alive and
            // the core's lifecycle owner is at least STARTED.
            if (service.isAlive()) {
                val ownerState = service.core?.lifecycle?.currentState
                if (ownerState != null && ownerState.isAtLeast(Lifecycle.State.STARTED)) {
                    val curSize = service.core?.listData?.size ?: 0
                    if (curSize <= originSize) {
                        CyberV2Monitor.reportWarn(20014, service.core, "loadMore no response")
                    }
                }
            }
        }

        /**
         * 信息流item中的spm是否和pageSpm属于同一个页面
         */
        private fun checkDataSpm(
            service: RecommendMonitorService,
            data: JSONObject
        ) {
            // If the items array, the view model or the page spm is missing, the check is skipped
            // without logging.
            val items = data.getJSONArray("items") ?: return
            val viewModel = service.core?.getViewModel(RecViewModel::class.java) ?: return
            val pageSpm = viewModel.protocolParam?.spmc ?: return
            // The page spm must have exactly four dot-separated parts. Otherwise it is only logged
            // and no item is checked.
            val pageIds = pageSpm.split(".")
            if (pageIds.size != 4) {
                AppLog.logInfo("RecommendMonitorService", "checkDataSpm pageSpm $pageSpm is not valid ")
                return
            }
            for (item in items) {
                if (item !is JSONObject) {
                    continue
                }
                // Non-object items are skipped. An item without data.trackInfo or spmd ends the
                // whole check, so later items are not examined.
                val itemData = item.getJSONObject("data")?.getJSONObject("trackInfo") ?: return
                val itemSpm = itemData.getString("spmd") ?: return
                val itemSpmList = itemSpm.split(".")
                if (itemSpmList.size != 4) {
                    // A wrong segment count ends the loop in the same way as a segment mismatch.
                    CyberV2Monitor.reportError(
                        20010, service.core,
                        "itemSpm $itemSpm is not valid ",
                        mapOf(
                            "traceId" to (viewModel.traceId ?: ""),
                            "invalid_spm" to itemSpm
                        )
                    )
                    return
                }
                // A valid item spm matches the page's first two parts and has res_index in its
                // third. For example, page a.b.c.d accepts a.b.res_index_0.1 but rejects
                // a.x.res_index_0.1.
                if (pageIds[0] != itemSpmList[0] //firstSpmId
                    || pageIds[1] != itemSpmList[1] //secondsSpmId
                    || !itemSpmList[2].contains("res_index")//thirdSpmId
                ) {
                    CyberV2Monitor.reportError(
                        20010, service.core,
                        "itemSpm $itemSpm is not valid ",
                        mapOf(
                            "traceId" to (viewModel.traceId ?: ""),
                            "invalid_spm" to itemSpm
                        )
                    )
                    //只上报第一个错误的spm
                    return
                }
            }
        }

    }
}
