/*
 * Requests the extra page and feeds its result into the base loading flow. load starts the request
 * through pageModel, and the listener posts each arrived result as a task to the handler from
 * Handler_.getHandler(). The task calls handleExtraPageResult. On success, that method parses and
 * notifies through onExtraPageProtocolReceived, loads the extra components and writes the extra
 * cache. Any failure is reported to the monitor and to onRequestError.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import cyber.monitor.CyberPageMonitor

/**
 * 额外页面加载策略
 * */
class ExtraPageLoadStrategy(lifecycleOwner: LifecycleOwner,
                            pageModel: PageModel,
                            cyberLoadMonitor: CyberPageMonitor,
                            repository: IRepository,
                            iLoadStrategyCallback: ILoadStrategyCallback) :
    BaseLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback) {
    override fun load() {
        val pageDataParamsList = pageModel.extraParamsModel
        // With no extra params, nothing is requested and the monitor is not told a load started.
        if (pageDataParamsList.size == 0) {
            return
        }
        cyberLoadMonitor.onExtraPageNetLoadStarted()
        pageModel.loadExtraPage(repository, ExtraPageListener(this))
    }

    // 请求额外页面的回调
    class ExtraPageListener(private val strategy: ExtraPageLoadStrategy): NetDataListener {
        override fun onDataArrive(result: NetResult?) {
            // Type 0 is the only value ExtraPageResultTask.run acts on; any other type makes the
            // task do nothing.
            Handler_.getHandler().post(ExtraPageResultTask(0, strategy, result))
        }

        override fun onProgress(s: String?, i: Int, i1: Int) {}
    }

    internal class ExtraPageResultTask internal constructor(private val mType: Int, private val strategy: ExtraPageLoadStrategy, private val result: NetResult?) :
        Runnable {
        override fun run() {
            when (mType) {
                0 -> handleExtraPageResult(strategy, result)
            }
        }
    }

    companion object {
        // 处理额外页面的返回结果，通知并更新UI
        private fun handleExtraPageResult(strategy: ExtraPageLoadStrategy, result: NetResult?) {
            // A null result, a failed API call or data of another type all take the failure
            // branch.
            if (result != null && result.isApiSuccess && result.data is PageProtocolResponse) {
                val pPResponse = result.data as PageProtocolResponse
                // The inner data may be null. Then onExtraPageProtocolReceived returns at once,
                // but the component load and the cache write below still run.
                val extraPageProtocolResult = pPResponse.data

                // 解析数据
                strategy.cyberLoadMonitor.onExtraPageProtocolLoadSucceed(extraPageProtocolResult)
                // A result equal to the stored extraPageProtocol is treated as local cache. It
                // skips reparsing, onUpdatePage, placeholder loads and cache-first loads.
                val isSameCache = strategy.pageModel.extraPageProtocol == extraPageProtocolResult
                strategy.onExtraPageProtocolReceived(extraPageProtocolResult, isSameCache)

                // 加载组件
                strategy.notifyExtraComponentModelsLoad(isSameCache)

                // 更新缓存到本地
                strategy.pageModel.writeExtraCache(strategy.repository)
            } else {
                // 额外页面加载失败，直接进入onRequestError流程
                strategy.cyberLoadMonitor.onExtraPageLoadFailed(strategy.pageModel)
                // The failure path leaves pageModel's extra protocol and components unchanged.
                strategy.iLoadStrategyCallback.onRequestError(false)
            }
        }
    }
}
