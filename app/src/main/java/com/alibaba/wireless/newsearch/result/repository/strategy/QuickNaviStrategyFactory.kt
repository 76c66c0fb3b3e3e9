/*
 * Picks the navigation strategy for a search response. A MainDataResponse whose
 * data.innerMap.clickType equals directJump gets a new DirectJumpStrategy; any other response type
 * or clickType, null included, gets a new DefaultNavigationStrategy.
 */
package com.alibaba.wireless.newsearch.result.repository.strategy

import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import mtopsdk.mtop.domain.BaseOutDo
import org.json.JSONException

/**
 * 策略工厂类：统一管理所有导航策略
 */
object QuickNaviStrategyFactory {
    private const val directJump = "directJump"

    fun getStrategy(response: BaseOutDo): ISearchNavigateStrategy {
        val defaultStrategy = DefaultNavigationStrategy()
        try {
            val mainDataResponse = response as? MainDataResponse
            val clickType = mainDataResponse?.data?.innerMap?.clickType
            return when(clickType){
                directJump-> DirectJumpStrategy()
                else-> defaultStrategy
            }
        } catch (e: JSONException) {
            // A JSONException raised while reading the response is rethrown wrapped in an
            // IllegalStateException.
            throw IllegalStateException(e)
        }
    }
}
