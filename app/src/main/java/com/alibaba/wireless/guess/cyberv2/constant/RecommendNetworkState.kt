/*
 * Combines a one-way pull-to-refresh flag with GuessInit.requestFromNet into one answer on whether
 * to load from the network.
 */
package com.alibaba.wireless.guess.cyberv2.constant

import com.alibaba.wireless.guess.GuessInit

/**
 * 此类用做推荐的网络状态的数据管理。
 */
object RecommendNetworkState {

    /**
     * 用户下拉手势触发时标志。用于首次下拉刷新时生效。
     */
    private val userRefreshTag = OnceTag()


    /**
     * 用户下拉手势触发调用的方法。用于标记用户有触发过下拉手势。
     * 会取消掉 cache-only 逻辑。
     * 此方法应该在触发下拉手势时调用。
     */
    fun margUserRefresh() {
        userRefreshTag.trigger()
    }

    /**
     * True after any pull-to-refresh in this process, or whenever GuessInit.requestFromNet is
     * true; either one is enough.
     */
    fun getLoadFromNet(): Boolean {
        return userRefreshTag.get() || GuessInit.requestFromNet
    }

}
