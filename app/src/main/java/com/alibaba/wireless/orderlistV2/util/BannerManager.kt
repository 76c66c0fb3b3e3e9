/*
 * Decides whether the cart request should ask for a banner, using state kept in a ContainerCache.
 * "banner_last_state" holds the current state. The "exposuring" key holds an exposure count, and
 * each other state's key holds the time that state was entered. needBanner turns this into
 * mNeedBanner and returns to "exposuring" once a state's duration in days has passed; getNeed runs
 * it once, lazily. Counted exposures move the state to "disinterset" after canExposeTimes, and
 * every updateBannerState call posts ReloadParamsWithBannerEvent.
 */
package com.alibaba.wireless.orderlistV2.util

import android.text.TextUtils

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.orderlistV2.config.BannerOrangeConfig
import com.alibaba.wireless.orderlistV2.event.ReloadParamsWithBannerEvent

import de.greenrobot.event.EventBus

import java.util.concurrent.TimeUnit

object BannerManager {

    private var mContainerCache = ContainerCache("1688_shop_cartmain_purchase_type")
    /**
     * The literal fallbacks below apply when this config or the property read from it is null.
     */
    private var mBannerOrangeConfig: BannerOrangeConfig? = BannerOrangeConfig()

    /**
     * Last result of needBanner, also cleared by updateBannerState for "closed" and "cleaned".
     */
    private var mNeedBanner = false
    /**
     * Once set, further banners are not counted until resetExposed or init clears it.
     */
    private var isExposed = false
    /**
     * 是否已经从缓存中读取
     */
    @Volatile
    private var hasLoadFromCache = false

    /**
     * The flag is set before reading, so getNeed never calls this again, even if the read throws.
     */
    internal fun needBanner(): Boolean {
        hasLoadFromCache = true
        // A missing or empty state means first use, so the state resets to "exposuring" with count
        // 0 and the banner is needed.
        var lastState: String? = mContainerCache.getAsObject("banner_last_state") as String?

        if (TextUtils.isEmpty(lastState)) {
            //重置基本特征,首次进来
            mContainerCache.put("banner_last_state", "exposuring")
            mContainerCache.put("exposuring", 0)
            lastState = "exposuring"
        }

        if ("exposuring" == lastState) {
            mNeedBanner = true
        } else {
            // Any other state needs the banner only after its duration has expired.
            mNeedBanner = durationExpired(lastState!!)
        }

        return mNeedBanner
    }

    /**
     * Durations are whole days. For example, "closed" entered at T with closedDuration 60 gives
     * false after 59 days; after 60 days the state resets to "exposuring" and true is returned.
     * Unknown states use 30 days.
     */
    private fun durationExpired(lastState: String): Boolean {
        val duration: Int
        if ("cleaned" == lastState) {
            duration = mBannerOrangeConfig?.cleanedDuration ?: 30
        } else if ("closed" == lastState) {
            duration = mBannerOrangeConfig?.closedDuration ?: 60
        } else if ("disinterset" == lastState) {
            duration = mBannerOrangeConfig?.disinterestDuration ?: 60
        } else {
            duration = 30 //默认30天
        }
        // A state with no stored timestamp never expires, so false is returned.
        val thenTime = mContainerCache.getAsObject<Any?>(lastState)?.toString() ?: ""
        if (!TextUtils.isEmpty(thenTime)) {
            val diff = System.currentTimeMillis() - thenTime.toLong()
            if (TimeUnit.MILLISECONDS.toDays(diff) >= duration) {
                //过期，重置基本特征
                mContainerCache.put("banner_last_state", "exposuring")
                mContainerCache.put("exposuring", 0)
                return true
            }
        }
        return false
    }

    /** 累积出现次数 */
    fun updateExposeTimes() {
        //"exposuring" 这个key同时存放曝光次数
        var exposeTimes = mContainerCache.getAsObject("exposuring") as Int?

        if (exposeTimes == null) {
            // With no count stored, this exposure counts as 1; after a reset the stored 0 becomes
            // 1 in the else branch.
            exposeTimes = 1
            mContainerCache.put("exposuring", exposeTimes)
        } else {
            exposeTimes++
            mContainerCache.put("exposuring", exposeTimes)
        }

        // With canExposeTimes 3, the third counted exposure sets "disinterset", which resets the
        // count to 0 and starts that state's clock.
        if (exposeTimes!! >= (mBannerOrangeConfig?.canExposeTimes ?: 3)) {
            //将状态更新为不感兴趣
            updateBannerState("disinterset")
        }
    }

    /**
     * Walks top_bar_000000, then fields, then cartActionTip. Only a non-empty JSONObject at the
     * end counts as an exposure, and only the first one until resetExposed.
     */
    fun asyncLoadBannerExposeTimes(model: JSONObject){
        val key = "top_bar_000000.fields.cartActionTip"

        if(model.containsKey("top_bar_000000")){
            var value : Any? = model
            for (subKey in key.split(".")) {
                if (value is JSONObject) {
                    value = value[subKey]
                } else if (value is JSONArray) {
                    // None of this path's segments is numeric, so reaching an array ends the walk
                    // with null.
                    val index = subKey.toIntOrNull()
                    if (index != null && index >= 0 && index < value.size) {
                        value = value[index]
                    } else {
                        value = null
                        break
                    }
                } else {
                    value = null
                    break
                }
            }

            //路径上的值只有是JSONObject时才有效
            val tip = value as? JSONObject

            if(tip == null || tip.isEmpty()){
                return
            }else{
                if(getExposedState()){
                    return
                }
                setExposed(true)
                updateExposeTimes()

            }
        }
    }

    fun resetExposed(){
        isExposed = false
    }

    /** A new cart page starts with the banner not yet exposed. */
    fun init() {
        resetExposed()
    }

    fun setExposed(state:Boolean){
        isExposed = state
    }

    fun getExposedState():Boolean{
        return isExposed
    }

    /** 更新用户的状态 */
    fun updateBannerState(state: String) {
        // Other states, such as "disinterset", leave mNeedBanner unchanged until needBanner runs
        // again.
        if ("closed" == state || "cleaned" == state) {
            mNeedBanner = false
        }
        mContainerCache.put("exposuring", 0)
        mContainerCache.put("banner_last_state", state)
        // durationExpired later measures against this timestamp.
        mContainerCache.put(state, System.currentTimeMillis())

        // Posted on every state change, always with the purchase type "main_purchase_type".
        EventBus.getDefault().post(ReloadParamsWithBannerEvent("main_purchase_type"))

    }

    /**
     * After the first call this returns the stored flag, which changes only through
     * updateBannerState or a direct needBanner call.
     */
    fun getNeed(): Boolean {
        if (!hasLoadFromCache) {
            needBanner()
        }
        return mNeedBanner
    }

}
