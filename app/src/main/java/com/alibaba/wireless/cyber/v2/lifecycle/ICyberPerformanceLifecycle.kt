/*
 * Declares callbacks that report core binding, CPU boost, and view holder cache get, hit and put
 * events.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

interface ICyberPerformanceLifecycle {
    val name: String

    fun onBindBigCore(hook: Int)

    fun onBindSameNode(hook: Int, state: Any)

    fun onBoostCpu(token: Boolean)

    fun onGetViewHolderCache(flag: Int)

    fun onHitViewHolderCache(flag: Int, token: String?)

    fun onPutViewHolderCache(flag: Int, token: String?)
}
