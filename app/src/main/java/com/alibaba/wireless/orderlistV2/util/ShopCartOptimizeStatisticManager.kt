/*
 * Gathers timing values and flags for the shop cart page in one shared map and reports them as a
 * single custom tracking event. Callers fill the map through the public setters. initPageListener
 * registers an APM page listener that reacts only to NativeShopCartTabFragment. On status 0 it
 * records the init time once. On status 3 it copies the map, adds the device level, sends the
 * event, clears the map and sets hasReport, so later interactive callbacks send nothing.
 */
package com.alibaba.wireless.orderlistV2.util

import android.text.TextUtils
import android.util.Log
import com.ali.alihadeviceevaluator.AliHardware
import com.alibaba.wireless.ut.DataTrack
import com.taobao.application.common.Apm
import com.taobao.application.common.ApmManager
import com.taobao.application.common.impl.ApmImpl

object ShopCartOptimizeStatisticManager {
    /**
     * Insertion order carries through to the reported map, and the map has no synchronization.
     */
    private val statisticMap = LinkedHashMap<String, String>()

    /**
     * Nothing in this object resets it, so at most one event is sent.
     */
    @Volatile private var hasReport = false

    fun hitCache(hit: Boolean, cacheFailList: String?) {
        statisticMap["hitCache"] = "$hit"
        // A null or empty list leaves any earlier cacheFailList value in place.
        if (!TextUtils.isEmpty(cacheFailList)) {
            statisticMap["cacheFailList"] = "$cacheFailList"
        }
    }

    fun onTouchDown(onTouchTime: Long) {
        statisticMap["onTouchTime"] = onTouchTime.toString()
    }

    fun onMainFragmentCreate(onMainFragmentCreateTime: Long) {
        statisticMap["onMainFragmentCreateTime"] = onMainFragmentCreateTime.toString()
    }

    fun onStartCacheRender(onStartCacheRenderTime: Long) {
        statisticMap["onStartCacheRenderTime"] = onStartCacheRenderTime.toString()
    }

    fun onSetPreload(preload: Boolean) {
        statisticMap["preload"] = preload.toString()
    }

    fun onSetSync(sync: Boolean) {
        statisticMap["sync"] = sync.toString()
    }

    /**
     * Lets only the first status-0 callback record onPageInitTime.
     */
    internal var pageInited = false
    private fun onPageInitTime(onPageInitTime: Long) {
        statisticMap["onPageInitTime"] = onPageInitTime.toString()
    }

    private fun onPageInterActive(onPageInterActiveTime: Long) {
        if (!hasReport) {
            // A separate copy means the map given to customEvent is not emptied by the clear
            // below.
            val newMap = LinkedHashMap<String, String>()
            statisticMap["onPageInterActiveTime"] = onPageInterActiveTime.toString()
            for (key in statisticMap.keys) {
                val value = statisticMap[key]
                if (value != null) {
                    newMap[key] = value
                }
            }
            newMap["level"] = getPhoneLevel().toString()
            DataTrack.getInstance().customEvent("cartPage", "cartOptimize", newMap)
            statisticMap.clear()
            hasReport = true
        }
    }

    private fun getPhoneLevel(): Int {
        // A stored value of -1 or a missing entry falls back to AliHardware.
        var deviceLevel = ApmManager.getAppPreferences().getInt("deviceLevel", -1)
        if (deviceLevel == -1) {
            deviceLevel = AliHardware.getDeviceLevel()
        }
        return deviceLevel
    }

    fun initPageListener() {
        ApmImpl.instance().addPageListener(object : Apm.OnPageListener {
            override fun onPageChanged(pageName: String?, status: Int, time: Long) {
                if (!"NativeShopCartTabFragment".equals(pageName)) {
                    return
                }
                // status 0: page init
                if (status == 0 && !pageInited) {
                    Log.d("shopCartOptimize", "onPageInit")
                    pageInited = true
                    onPageInitTime(time)
                }
                // status 3: page interactive
                if (status == 3) {
                    Log.d("shopCartOptimize", "onPageInteractive")
                    onPageInterActive(time)
                }
            }
        })
    }
}
