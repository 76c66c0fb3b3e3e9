/*
 * Ties each recommendation scene to a name and the service classes it uses. The home scene lists
 * seven services and the default scene lists three, all of them implementing IRecService.
 */
package com.alibaba.wireless.guess.cyberv2.constant

import com.alibaba.wireless.guess.cyberv2.service.DAISmartRefreshService
import com.alibaba.wireless.guess.cyberv2.service.IRecService
import com.alibaba.wireless.guess.cyberv2.service.InsertCardOnBackService
import com.alibaba.wireless.guess.cyberv2.service.RecOverlayService
import com.alibaba.wireless.guess.cyberv2.service.LoadMoreScrollService
import com.alibaba.wireless.guess.cyberv2.service.aitrigger.GuessAiTriggerService
import com.alibaba.wireless.guess.cyberv2.service.EdgeEffectService
import com.alibaba.wireless.guess.cyberv2.service.RecCacheService

import kotlin.reflect.KClass

/**
 * serviceList holds KClass references, the same type that IRecServiceCore.registerService takes.
 */
enum class RecommendScene(val sceneName: String,
                          val serviceList: List<KClass<out IRecService>>) {

    HOME_GUESS("index",
            listOf(
                    LoadMoreScrollService::class,
                    DAISmartRefreshService::class,
                    EdgeEffectService::class,
                    InsertCardOnBackService::class,
                    RecCacheService::class,
                    RecOverlayService::class,
                    GuessAiTriggerService::class)),

    /**
     * DEFAULT keeps only load-more scrolling, the edge effect and the overlay. It drops smart
     * refresh, card insertion on return, caching and the AI trigger.
     */
    DEFAULT("default",
            listOf(
                    LoadMoreScrollService::class,
            EdgeEffectService::class,
            RecOverlayService::class))
}
