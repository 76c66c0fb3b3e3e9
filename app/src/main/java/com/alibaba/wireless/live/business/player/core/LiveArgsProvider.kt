/*
 * Holds the live room's launch parameters in one shared instance that is filled from the launching
 * Intent and read elsewhere through instance. initParams reads the ids from extras. It returns
 * early when either id is empty, or when both match the stored ones. Otherwise it overwrites the
 * fields, pushes spm and the offer id into UTTypes, and then parses the nav_url query for scene,
 * session, resource and _p_utentry_ values. destroy drops the instance, so the next read of
 * instance yields a fresh, empty provider.
 */
package com.alibaba.wireless.live.business.player.core

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.live.common.UTTypes
import com.alibaba.wireless.livecore.util.spm.IPVManager
import com.taobao.taolive.sdk.utils.TaoLog
import java.io.UnsupportedEncodingException

/**
 * 内部页面设计参数资源提供器，参数来源外部，初始所有参数来自外部。也有内部处理生成并提供的参数
 */
class LiveArgsProvider private constructor() {

    /**
     * 直播间地址
     */
    var liveUrl: String? = null
    /**
     * 直播 id
     */
    var feedId: String? = null
    /**
     * 主播 userId
     */
    var userId: String? = null
    var loginId: String? = null
    /**
     * 货品包 id
     */
    var offerId: String? = null
    /**
     * 业务方跳转的 url 地址，可能为 feeds 流的类型，也同室内详情页的 navUrl 参数
     */
    var urlFromIntent: String? = null
    /**
     * 直播间封面图
     */
    var coverImg: String? = null
    /**
     * 从 url 参数拿到的当前直播间资源 id
     */
    var resourceId: String? = null
    /**
     * 从 url 参数拿到的当前直播间资源种类 id
     */
    var resourceType: String? = null
    /**
     * 需求包的 offerId，url 参数中有时以其为准
     */
    var demandOfferId: String? = null
    /**
     * 业务方标识，隔离 父场景
     */
    var scene: String? = null
    /**
     * 单品直播的 feedId
     */
    var singleOfferFeedId: String? = null
    /**
     * 直播 UT entryArgsMap
     */
    val utEntryArgsMap: MutableMap<String, String> = HashMap()
    /**
     * 滑动切换直播间场景使用
     */
    var switchLiveId: String? = null
    /**
     * url 参数中的 sessionId
     */
    var sessionId: String? = null

    /**
     * 是否开启博博货品包特殊逻辑
     */
    var isBoBoOfferEnable = true

    private var singleOffer = false

    /**
     * 外部设置是否是单品
     */
    fun setSingleOffer(isSingleOffer: Boolean) {
        singleOffer = isSingleOffer
    }

    /**
     * 外部已设置为单品，或当前 feedId 与非空的单品 feedId 一致，即为单品
     */
    fun isSingleOffer(): Boolean {
        // The value passed to setSingleOffer is kept; an empty single-offer id never matches.
        return singleOffer || (!TextUtils.isEmpty(singleOfferFeedId) && TextUtils.equals(feedId, singleOfferFeedId))
    }

    /**
     * 根据启动直播传入的 intent 进行数据解析初始化
     *
     * @param intent
     */
    fun initParams(intent: Intent) {

        // liveId wins; the feedId extra is used only when liveId is missing or empty.
        var id = intent.getStringExtra("liveId") // id
        if (TextUtils.isEmpty(id)) {
            id = intent.getStringExtra("feedId")
        }

        // Same fallback for the host: hostId first, then userId.
        var paramsUserId = intent.getStringExtra("hostId") // userId
        if (TextUtils.isEmpty(paramsUserId)) {
            paramsUserId = intent.getStringExtra("userId");
        }

        /**
         * 业务方传递的 sceneName 参数
         */
        scene = intent.getStringExtra("sceneName")
        /**
         * 当前 业务方传递给直播间的 url 参数，里面携带着非常多业务参数。
         */
        if (intent.getStringExtra("nav_url") != null) {
            // Set before the early returns, so nav_url and scene are updated even when the ids are
            // empty or unchanged.
            urlFromIntent = intent.getStringExtra("nav_url")
        }

        // On this return the other fields keep their previous values.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(paramsUserId)) {
            TaoLog.Logi("Live", "id = $id userId = ${paramsUserId}has empty")
            return
        }

        // id 或者 userId 没发生变化，no need
        if (id == feedId && paramsUserId == userId) {
            // With the same feed and host nothing is re-parsed, so the query-derived fields and
            // the UT map stay as they are.
            TaoLog.Logi("Live", "id = $id userId = $paramsUserId" + "same")
            return
        }

        feedId = id
        userId = paramsUserId
        loginId = intent.getStringExtra("loginId")
        offerId = intent.getStringExtra("offerId")
        // Starts as the offerId extra and is replaced below by the url's offerId query value
        // whenever nav_url is non-empty, even when that value is null.
        demandOfferId = intent.getStringExtra("offerId")
        // Reassigned unconditionally, so a missing nav_url extra now resets it to null.
        urlFromIntent = intent.getStringExtra("nav_url")
        coverImg = intent.getStringExtra("coverImg")
        UTTypes.mSpmUrl = intent.getStringExtra("spm")
        UTTypes.mOfferId = offerId

        // uri 处理
        if (!TextUtils.isEmpty(urlFromIntent)) {
            val uri = Uri.parse(urlFromIntent)
            try {
                val isSingle = uri.getBooleanQueryParameter("isSingle", false)
                // An explicit sceneName extra takes precedence over the url's scene parameter.
                if (scene == null) {
                    scene = uri.getQueryParameter("scene")
                }
                // These become null when the url lacks the parameter, replacing any earlier value.
                sessionId = uri.getQueryParameter("sessionId")
                resourceType = uri.getQueryParameter("resourceType")
                resourceId = uri.getQueryParameter("resourceId")
                demandOfferId = uri.getQueryParameter("offerId")
                // Cleared so keys from a previously parsed room do not linger.
                utEntryArgsMap.clear()
                val pNames = uri.queryParameterNames
                for (name in pNames) {
                    val value = uri.getQueryParameter(name)
                    if (name.startsWith("_p_utentry_") && value != null) {
                        // Every occurrence of the prefix text is removed; for example,
                        // _p_utentry_spm=a.b is stored as spm=a.b.
                        val realName = name.replace("_p_utentry_".toRegex(), "")
                        utEntryArgsMap[realName] = value
                    }
                }
                // The map is sent as a JSON string even when empty, giving {}.
                IPVManager.getInstance().addIPV(JSON.toJSONString(utEntryArgsMap))
                if (isSingle) {
                    // isSingleOffer then stays true while feedId keeps this value.
                    singleOfferFeedId = feedId
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
    }


    public fun destroy() {
        // Only the reference is dropped; the next read of instance builds a new, empty provider.
        sInstance = null
    }

    companion object {

        private var sInstance: LiveArgsProvider? = null
            get() {
                if (field == null) {
                    field = LiveArgsProvider()
                }
                return field
            }

        /**
         * Delegates to sInstance, whose getter always returns a non-null value, so the !! cannot
         * throw here.
         */
        @JvmStatic
        val instance: LiveArgsProvider
            get() = sInstance!!
    }


}
