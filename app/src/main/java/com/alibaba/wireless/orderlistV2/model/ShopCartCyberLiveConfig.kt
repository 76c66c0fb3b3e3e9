/*
 * Sets up a Cyber page for the shop cart. It registers two native views by key, builds the
 * repository and the cache and common load strategies, and exposes a fixed list of logic builders.
 * All of these share the same nullable ShopCartViewModel. The common strategy is stored in a
 * field, so the first instance built is the one every later call receives.
 */
package com.alibaba.wireless.orderlistV2.model

import androidx.lifecycle.LifecycleOwner
import app.cyber.cache.CyberLiveConfig
import logic.DateLogicBuilder
import app.dynamicx.date.GetAbFromRootLogic
import app.dynamicx.date.GetFirstTagOfProductTagsLogic
import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.CacheLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.orderlistV2.ui.view.ShopCartHeaderView
import com.alibaba.wireless.orderlistV2.ui.view.ShopCartLoadMoreFooterView
import cyber.monitor.CyberPageMonitor
import app.dynamicx.date.CyberShopCartAbility as ProductLogicBuilder

class ShopCartCyberLiveConfig(private val dataModel: ShopCartViewModel?) : CyberLiveConfig() {

    /**
     * Null until the first getCommonLoadStrategy call and public, so code outside this class can
     * read it or replace it.
     */
    var shopCartLoadStrategy: ShopCartLoadStrategy? = null

    init {
        // The second lambda argument is ignored, so each key always yields a fresh view built from
        // the context alone; "shopCartHeaderView" is the component name that
        // ShopCartHeaderItemModel's default protocol uses.
        nativeComponentRegistry["loadMoreFooter"] = { context, _ ->
            ShopCartLoadMoreFooterView(context)
        }
        nativeComponentRegistry["shopCartHeaderView"] = { context, _ ->
            ShopCartHeaderView(context)
        }
    }

    override fun getRepository(
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        cacheKey: String
    ): IRepository {
        // A new repository is built on every call, while dataModel stays the same across them,
        // null included.
        return ShopCartRepository(dataModel, pageModel, cyberLoadMonitor, cacheKey)
    }

    override fun getCacheLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): CacheLoadStrategy {
        return ShopCartCacheLoadStrategy(
            lifecycleOwner,
            pageModel,
            cyberLoadMonitor,
            repository,
            iLoadStrategyCallback
        )
    }

    override fun getCommonLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy {
        // The strategy is created once and reused on later calls
        if (shopCartLoadStrategy == null) {
            // Only the arguments from the first call are captured, so a later call with a
            // different lifecycleOwner, repository or callback still gets a strategy bound to the
            // first ones.
            shopCartLoadStrategy = ShopCartLoadStrategy(
                lifecycleOwner,
                pageModel,
                cyberLoadMonitor,
                repository,
                iLoadStrategyCallback
            ) {
                // The lambda reads purchaseType each time it runs rather than once at
                // construction, so later changes to the view model are seen; it yields null when
                // dataModel is null.
                dataModel?.purchaseType
            }
        }
        return shopCartLoadStrategy!!
    }

    /**
     * Returns the companion list, so no instance can supply its own builders.
     */
    override val logicList: List<ILogicBuilder>
        get() = abilityList

    fun getViewModel(): ShopCartViewModel? {
        return dataModel
    }

    override fun loadMoreThreshold(): Int {
        return 3
    }

    companion object {
        /**
         * One shared list in the companion object, so every config instance returns the same
         * builders from logicList.
         */
        val abilityList: List<ILogicBuilder> = listOf(
            DateLogicBuilder.Factory(),
            ProductLogicBuilder.Factory(),
            GetFirstTagOfProductTagsLogic.GetFirstTagOfProductTagsLogicFactory(),
            GetAbFromRootLogic.GetAbFromRootLogicFactory()
        )
    }
}
