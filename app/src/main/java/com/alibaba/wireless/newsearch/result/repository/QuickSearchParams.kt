/*
 * Holds the string-valued parameters of a quick-search request, with a builder that fills them
 * step by step. The builder changes one shared QuickSearchParams instance through chained calls
 * that each return the builder. build() then stamps debug-dependent values onto that instance and
 * returns it. Interface name and scene name are switched together as pairs drawn from the
 * companion constants.
 */
package com.alibaba.wireless.newsearch.result.repository

import android.text.TextUtils
import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.util.AppDebugFlags
import com.alibaba.wireless.util.AliConfigHolder
import java.io.Serializable

@Keep
data class QuickSearchParams(
    // 应用标识（默认填：“android”）
    var appName: String? = "android",
    // 来源标识
    var searchScene: String? = "app",
    // 搜索项目接口名字
    var interfaceName: String? = INTERFACE_NAME_SEARCH_MAIN,
    // 本次请求对应的搜索场景
    var sceneName: String? = SCENE_NAME_SEARCH,
    // 是否为初次请求
    var initialRequest: String? = "true",
    // tab 标识
    var tabCode: String? = "productTab",
    // 搜索词
    var keywords: String? = "",
    // 页面布局
    var pageLayoutType: String? = "",
    // 搜索项目接口自定义的入参，JSON 格式
    var request: String? = "{}",
    // 是否灰度
    @JSONField(deserialize = false, serialize = false)
    var isGray: String? = "false",
    // 预发环境标识
    var cbuPrerelease: String? = null,
    var pageLifecycleId: String? = null,
    var prePageExtraInfo: String? = null,
    // 分页页码
    var pageIndex: String? = null,
    // SPM日志埋点标记值
    var spmc: String? = null
) : Serializable {

    /**
     * Gives isGray getIsGray/setIsGray accessors as plain methods; the annotation on the property
     * keeps fastjson from reading or writing it.
     */
    fun getIsGray(): String? = isGray

    fun setIsGray(isGray: String?) {
        this.isGray = isGray
    }

    class QuickSearchParamsBuilder {

        /**
         * One instance is changed in place and is the object build() returns, so builder calls
         * made after build() still change the result already handed out.
         */
        @JvmField
        val draft = QuickSearchParams()

        /**
         * isGray always becomes "true" or "false" from the debug flag, replacing any value
         * copyFrom set. With env key 1 a non-empty cached search_pre_env string replaces
         * cbuPrerelease. A null or empty one leaves the earlier value, for example one copied from
         * another instance.
         */
        fun build(): QuickSearchParams {
            draft.isGray = AppDebugFlags.isDebugMode().toString()
            if (AliConfigHolder.getEnvKey() == 1) {
                val cbuPreRelease = ContainerCacheFacade("ALIBABA_DEBUG")
                    .getObject("search_pre_env") as String?
                if (!TextUtils.isEmpty(cbuPreRelease)) {
                    draft.cbuPrerelease = cbuPreRelease
                }
            }
            return draft
        }

        /**
         * Copies each of the fifteen constructor fields one by one, so later with* calls change
         * only the draft and never origin. The copied isGray does not last, because build()
         * overwrites it.
         */
        fun copyFrom(origin: QuickSearchParams) = apply {
            draft.appName = origin.appName
            draft.searchScene = origin.searchScene
            draft.interfaceName = origin.interfaceName
            draft.sceneName = origin.sceneName
            draft.initialRequest = origin.initialRequest
            draft.tabCode = origin.tabCode
            draft.keywords = origin.keywords
            draft.pageLayoutType = origin.pageLayoutType
            draft.request = origin.request
            draft.isGray = origin.isGray
            draft.cbuPrerelease = origin.cbuPrerelease
            draft.pageLifecycleId = origin.pageLifecycleId
            draft.prePageExtraInfo = origin.prePageExtraInfo
            draft.pageIndex = origin.pageIndex
            draft.spmc = origin.spmc
        }

        /**
         * Only ever sets "true"; no builder method sets it back to "false".
         */
        fun enableInitialRequest() = apply {
            draft.initialRequest = "true"
        }

        fun withKeywords(keywords: String?) = apply {
            draft.keywords = keywords
        }

        /**
         * Switches interface and scene together so the offer-list interface is never sent with the
         * main scene name.
         */
        fun useOfferListInterface() = apply {
            draft.interfaceName = INTERFACE_NAME_SEARCH_OFFER_LIST
            draft.sceneName = SCENE_NAME_SEARCH_OFFER_LIST
        }

        fun useMainInterface() = apply {
            draft.interfaceName = INTERFACE_NAME_SEARCH_MAIN
            // Pairs the main interface name with SCENE_NAME_SEARCH, matching the constructor
            // default.
            draft.sceneName = SCENE_NAME_SEARCH
        }

        fun withPageIndex(pageIndex: String?) = apply {
            draft.pageIndex = pageIndex
        }

        fun withPageLayoutType(pageLayoutType: String?) = apply {
            draft.pageLayoutType = pageLayoutType
        }

        fun withPageLifecycleId(pageLifecycleId: String?) = apply {
            draft.pageLifecycleId = pageLifecycleId
        }

        fun withPrePageExtraInfo(prePageExtraInfo: String?) = apply {
            draft.prePageExtraInfo = prePageExtraInfo
        }

        fun withRequest(request: String?) = apply {
            draft.request = request
        }

        fun withSpmc(spmc: String?) = apply {
            draft.spmc = spmc
        }

        fun withTabCode(tabCode: String?) = apply {
            draft.tabCode = tabCode
        }
    }

    /**
     * The interface and scene constants form two pairs, main with search and offer-list with
     * searchOfferList, which the use*Interface methods apply together.
     */
    companion object {

        const val INTERFACE_NAME_SEARCH_MAIN = "searchMainInterface"

        const val INTERFACE_NAME_SEARCH_OFFER_LIST = "searchOfferListInterface"

        const val SCENE_NAME_SEARCH = "search"

        const val SCENE_NAME_SEARCH_OFFER_LIST = "searchOfferList"
    }
}
