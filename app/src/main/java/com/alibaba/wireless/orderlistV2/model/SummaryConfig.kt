/*
 * Configures a live page by supplying SummaryLoadStrategy as its common load strategy and a fixed
 * list of four logic builder factories as its logic list. Both come through overrides of
 * CyberLiveConfig.
 */
package com.alibaba.wireless.orderlistV2.model

import androidx.lifecycle.LifecycleOwner
import app.cyber.cache.CyberLiveConfig
import logic.DateLogicBuilder
import app.dynamicx.date.GetAbFromRootLogic
import app.dynamicx.date.GetFirstTagOfProductTagsLogic
import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository
import cyber.monitor.CyberPageMonitor
import app.dynamicx.date.CyberShopCartAbility as CartLogicBuilder

class SummaryConfig : CyberLiveConfig() {
    override fun getCommonLoadStrategy(
        lifecycleOwner: LifecycleOwner,
        pageModel: PageModel,
        cyberLoadMonitor: CyberPageMonitor,
        repository: IRepository,
        iLoadStrategyCallback: ILoadStrategyCallback
    ): BaseLoadStrategy {
        // A new strategy is built on every call, with all five arguments passed through unchanged
        // in the same order.
        return SummaryLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback)
    }

    /**
     * The getter returns the companion's shared list, so every SummaryConfig instance reports the
     * same factory instances.
     */
    override val logicList: List<ILogicBuilder>
      get() = abilityList

  /**
   * The list is built once, when the companion is first initialized, and is read-only, so builders
   * cannot be added per instance.
   */
  companion object {
    /**
     * Ability清单
     */
    val abilityList: List<ILogicBuilder> = listOf(
      DateLogicBuilder.Factory(),
      CartLogicBuilder.Factory(),
        GetFirstTagOfProductTagsLogic.GetFirstTagOfProductTagsLogicFactory(),
      GetAbFromRootLogic.GetAbFromRootLogicFactory(),
    )
  }
}
