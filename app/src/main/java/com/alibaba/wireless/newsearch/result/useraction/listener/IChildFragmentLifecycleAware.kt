/*
 * Declares the callbacks that a child fragment's lifecycle events are passed to; none has a
 * default body, so implementers must supply every one.
 */
package com.alibaba.wireless.newsearch.result.useraction.listener

/**
 * 对于子Fragment的生命周期Aware接口
 */
interface IChildFragmentLifecycleAware {

    fun onFragmentCreate()

    fun onFragmentVisibleChanged(visible: Boolean)

    fun onFragmentHiddenChanged(hidden: Boolean)

    fun onFragmentResume()

    fun onFragmentDestroy()

    fun onFragmentPause()

    fun onFragmentStart()
    fun onFragmentStop()
}
