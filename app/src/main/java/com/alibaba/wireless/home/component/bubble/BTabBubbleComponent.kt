/*
 * Feeds tab-bar bubble parameters into a MroFatigueManager, which decides whether the MRO bubble
 * is shown. The public constructor reads the current tab position from TabComponentVM, then
 * attaches and binds. onBind then keeps currentPosition in sync by observing the same LiveData.
 * Each update first reads the gypTabShowBubble flag from the tab response's extra config. It then
 * passes that flag, the dacu flag, the configured show time and the tab position to the fatigue
 * manager.
 */
package com.alibaba.wireless.home.component.bubble

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.wireless.home.component.BaseComponent
import com.alibaba.wireless.home.component.tabbar.vm.TabComponentVM
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.home.v10.data.net.HomeSharedData
import com.alibaba.wireless.home.v10.floatingLayer.BubbleConfigManager
import com.alibaba.wireless.home.v10.util.MroFatigueManager

import java.lang.Boolean.parseBoolean

/**
 * BTab 逼单气泡控制类
 */
class BTabBubbleComponent private constructor(lifecycleOwner: LifecycleOwner) : BaseComponent(lifecycleOwner) {
    /*构造*/
    lateinit var bubbleConfigManager: BubbleConfigManager

    /*自定义参数*/
    private var mroFatigueManager: MroFatigueManager? = null
    private var gypTabShowBubble = false

    /*关联变量*/
    var currentPosition = 0

    /*引用*/
    private var mTabComponentVM: TabComponentVM? = null

    /**
     * Callers must use this constructor, since it sets the lateinit bubbleConfigManager that
     * checkMroBubble reads. Without a fragment, the view model is never fetched and
     * currentPosition stays 0.
     */
    constructor(lifecycleOwner: LifecycleOwner, bubbleConfigManager: BubbleConfigManager) : this(lifecycleOwner) {
        this.bubbleConfigManager = bubbleConfigManager
        fragment?.let {
            mTabComponentVM = ViewModelProviders.of(it).get(TabComponentVM::class.java)
            currentPosition = mTabComponentVM?.getCurTabPositionLiveData()?.value ?: 0
        }
        attach()
        onBind()
    }

    /**
     * 处理 mro fatigue 机制
     */
    private fun checkMroBubble(data: HomeSharedData?, isShow: Boolean) {
        // Nothing is created or updated while the bubble is not to be shown.
        if (!isShow)
            return
        // 更新疲劳度控制参数
        val response = V10HomeRepository.getInstance().tabResponse
        val staticPromotionConfig = response?.staticPromotionConfig
        // Null whenever the response or its config is missing. parseBoolean then yields false, and
        // it yields true only for the text "true" in any case.
        val isdacu = staticPromotionConfig?.isDacu()
        // The first call only constructs the manager, so toShowMroBubble runs only from the second
        // shown update onward.
        if (mroFatigueManager == null) {
            mroFatigueManager = MroFatigueManager(gypTabShowBubble,
                    parseBoolean(isdacu),
                    bubbleConfigManager.getHomeMroBubbleShowTime(),
                    currentPosition)
        } else if (mroFatigueManager != null) {
            // New parameters are pushed only when checkDiff returns true for the current values.
            if (mroFatigueManager!!.checkDiff(gypTabShowBubble,
                            parseBoolean(isdacu),
                            bubbleConfigManager.getHomeMroBubbleShowTime(),
                            currentPosition)) {
                mroFatigueManager!!.updateParameters(gypTabShowBubble,
                        parseBoolean(isdacu),
                        bubbleConfigManager.getHomeMroBubbleShowTime(),
                        currentPosition)
            }
            mroFatigueManager!!.toShowMroBubble()
        }
    }


    /**
     * 读取 tab 扩展配置中的 gypTabShowBubble
     */
    private fun setTabBubble(data: HomeSharedData?) {
        val tabsExtraConfig = V10HomeRepository.getInstance().tabResponse.tabsExtraConfig
        if (tabsExtraConfig == null) {
            return
        }

        // If the key is absent, the previous flag is kept. Otherwise the flag is true when the
        // value reads as boolean true or is the string "true".
        if (tabsExtraConfig.containsKey("gypTabShowBubble")) {
            gypTabShowBubble = tabsExtraConfig.getBoolean("gypTabShowBubble")
                    || "true".equals(tabsExtraConfig.getString("gypTabShowBubble"))
        }

    }

    fun update(data: HomeSharedData, isShow: Boolean) {
        // Must run first, so that the flag passed to the fatigue manager reflects this update's
        // config.
        setTabBubble(data)
        checkMroBubble(data, isShow)
    }


    override fun onBind() {
        super.onBind()
        fragment?.let { lifecycleOwner ->
            mTabComponentVM?.getCurTabPositionLiveData()?.observe(lifecycleOwner, Observer<Int> {
                currentPosition = it
            })
        }
    }
}
