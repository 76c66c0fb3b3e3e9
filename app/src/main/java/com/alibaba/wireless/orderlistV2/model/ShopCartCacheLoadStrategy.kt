/*
 * Renders a page from cached protocols. Each PageProtocol is parsed into the shared pageModel,
 * then the floating model and every component model are filled from the memory cache. Each outcome
 * is reported to ErrorMonitor and recorded with ShopCartPerfTracker as a cache hit or miss, with a
 * reason.
 */
package com.alibaba.wireless.orderlistV2.model

import androidx.lifecycle.LifecycleOwner
import app.tracking2.ErrorMonitor
import app.cart3.ShopCartPerfTracker
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IRepository
import cyber.monitor.CyberPageMonitor

class ShopCartCacheLoadStrategy(
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) : CacheLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback) {

    // 统计缓存加载成功/失败
    private fun statisticCacheHit(isSuccess: Boolean, reason: String? = null) {
        ShopCartPerfTracker.INSTANCE.recordCacheHit(reason, isSuccess)
    }

    override fun loadFromPageProtocol(pageProtocolList: List<PageProtocol?>) {
        pageProtocolList.forEachIndexed { _, it ->
            //组件不存在
            if (null == it?.components || it.components.isNullOrEmpty()) {
                ErrorMonitor.report("pageRenderByCache", "false")
                statisticCacheHit(false, "components is empty")
                // A null or empty protocol counts as a miss, and the loop moves on to the next
                // protocol.
                return@forEachIndexed
            }

            // 如果不是同一个 PageProtocol 对象，更新它
            if (pageModel.pageProtocol != it) {
                // Parsing is skipped when an equal protocol is already loaded.
                pageModel.parsePageProtocol(it)
            }

            // 检查页面模型是否可用
            if (!pageModel.isAvailable) {
                ErrorMonitor.report("pageCacheError", "pageModel is not available")
                // This non-local return leaves the whole method, so later protocols are not
                // processed and no hit is recorded.
                return
            }

            // 处理 PageProtocol 收到后的回调
            iLoadStrategyCallback.onPageProtocolReceived(it)

            //浮层缓存
            cacheComponentLoadStrategy.loadFromMemory(pageModel.floatingModel)
            // 加载每个组件的数据
            var isMissSomeData = false
            val pageCacheErrorReason = StringBuilder()
            pageModel.componentModels.forEach {
                // 分页组件的加载更多禁用缓存
                if(it is ListComponentModel){
                    // Marks each list component's load-more footer so it is not served from cache.
                    it.loadMoreFooterItemModel.setCacheForbid()
                }
                if (!cacheComponentLoadStrategy.loadFromMemory(it)) {
                    isMissSomeData = true
                    // Each miss appends its component type, and the report carries all types
                    // gathered so far; for example, the second miss reports ",a,b".
                    pageCacheErrorReason.append(",").append(it.componentProtocol?.componentType)
                    ErrorMonitor.report("pageCacheError", "data is null,info:$pageCacheErrorReason")
                }
            }
            ErrorMonitor.report("pageRenderByCache", "true")
            // One missing component makes the whole page a miss. The reason string starts with a
            // comma and is empty when everything loaded.
            statisticCacheHit(!isMissSomeData, pageCacheErrorReason.toString())
        }
    }
}
