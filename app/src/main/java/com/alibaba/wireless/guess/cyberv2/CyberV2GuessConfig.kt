/*
 * Registers the home recommend feed's native banner view and two DX event handlers for a biz and
 * subBiz pair, and reads feed tuning values from one Orange namespace. Each Orange getter takes
 * the stored text, or its own default when the key is absent, and converts it, logging and
 * returning the same default when conversion throws. The debug switch is kept in RecommendSpUtil
 * on the device rather than in Orange.
 */
package com.alibaba.wireless.guess.cyberv2

import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.guess.RecommendSpUtil
import com.alibaba.wireless.guess.cyberv2.constant.RecommendConfigConstants
import com.alibaba.wireless.guess.cyberv2.view.banner.ListHomeBannerView
import com.alibaba.wireless.guess.cyberv2.view.overlay.CyberV2RecOverlayEventHandler
import com.alibaba.wireless.guess.pelrito.eventhandler.HomeGuessQuestionnaireCommitHandler
import com.taobao.orange.OrangeConfig

object CyberV2GuessConfig {

    private const val TAG = "CyberV2GuessConfig"

    fun cyberInit(context: CyberContext) {
        cyberInit(context.biz, context.subBiz)
    }

    fun cyberInit(biz: String, subBiz: String) {
        // Maps the "home_grid_scroller_view" component name to a new ListHomeBannerView built from
        // the render context; the second lambda argument is not used.
        NativeComponentManager.register(biz, subBiz, "home_grid_scroller_view") { context, _ ->
            ListHomeBannerView(context)
        }

        // 注册推荐浮层委托
        ComponentRenderer.dxRenderer.register(biz, subBiz, -4176806705693382106L, CyberV2RecOverlayEventHandler())
        // Registered under the same biz and subBiz as the overlay handler above, keyed by its own
        // numeric id.
        ComponentRenderer.dxRenderer.register(biz, subBiz, -2398803390713638662L, HomeGuessQuestionnaireCommitHandler())
    }

    /**
     * 预加载下一页的阈值，orange 控制，默认为 10
     */
    fun getPreloadNextPageThresholds(): Int {
        val preloadNextPageConfig = OrangeConfig.getInstance().getConfig(
            RecommendConfigConstants.ORANGE_KEY_HOME_GUESS_CONFIG,
            RecommendConfigConstants.KEY_PRELOAD_NEXT_PAGE_CONFIG,
            "10"
        )
        // toInt() throws NumberFormatException for text such as "abc" or "10.5", and the catch
        // turns that into 10; text "15" gives 15.
        return try {
            preloadNextPageConfig.toInt()
        } catch (e: Exception) {
            Log.e(TAG, "preloadNextPageThresholds error", e)
            10
        }
    }

    /**
     * Same pattern as the preload threshold: stored "35" gives 35, a missing key gives "20" and so
     * 20, and unparsable text is logged and gives 20.
     */
    fun getMinInsertCardPos(): Int {
        val insertCardPositionConfig = OrangeConfig.getInstance().getConfig(
            RecommendConfigConstants.ORANGE_KEY_HOME_GUESS_CONFIG,
            RecommendConfigConstants.KEY_INSERT_CARD_POSITION_CONFIG,
            "20"
        )
        return try {
            insertCardPositionConfig.toInt()
        } catch (e: Exception) {
            Log.e(TAG, "minInsertCardPos error", e)
            20
        }
    }

    fun getFirstPageCacheOnlyEnable(): Boolean {
        val cacheOnlyConfig = OrangeConfig.getInstance().getConfig(
            RecommendConfigConstants.ORANGE_KEY_HOME_GUESS_CONFIG,
            RecommendConfigConstants.KEY_ENABLE_FIRST_LOAD_CACHE_ONLY,
            "false"
        )
        return try {
            // Kotlin's String.toBoolean() does not throw: "true" in any letter case gives true,
            // and any other text, such as "1" or "yes", gives false.
            cacheOnlyConfig.toBoolean()
        } catch (e: Exception) {
            Log.e(TAG, "firstPageCacheOnlyEnable error", e)
            false
        }
    }

    /**
     * Read from local preferences under "isRecommendDebug"; false until setRecommendDebug has
     * stored a value.
     */
    fun isRecommendDebug(): Boolean {
        return RecommendSpUtil.getBoolean("isRecommendDebug", false)
    }

    fun setRecommendDebug(value: Boolean) {
        RecommendSpUtil.putBoolean("isRecommendDebug", value)
    }

}
