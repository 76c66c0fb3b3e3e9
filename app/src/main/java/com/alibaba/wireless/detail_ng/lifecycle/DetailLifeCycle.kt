/*
 * Declares the callbacks a detail page container receives: Activity lifecycle steps, network and
 * local-cache data arrival, page interactivity, anchor navigation, and refresh with or without
 * parameters.
 */
package com.alibaba.wireless.detail_ng.lifecycle

import androidx.annotation.MainThread
import com.alibaba.fastjson.JSONObject

/**
 * des: 商详页面 容器的能力
 */
interface DetailLifeCycle {
    fun onActivityCreated()

    fun onActivityStarted()

    fun onActivityResumed()

    fun onActivityPaused()

    fun onActivityStopped()

    fun onActivityDestroyed()

    /**
     * 后台获取到数据 回调
     */
    @MainThread
    fun onNetDataFinish()

    /**
     * 后台获取到数据 回调
     */
    fun onNetDataReceive(data: JSONObject)

    /**
     * 商详页面加载完成
     */
    fun onPageInteractive()

    /**
     * 本地缓存数据到达
     */
    fun onLocalCacheArrive()

    /**
     *  发现锚点切换
     */
    fun onNav()

    /**
     * 页面刷新  自动刷新中
     */
    fun refresh()
    /**
     * Refresh variant that takes a JSON parameter object.
     */
    fun refreshWithParams(param: JSONObject)
}
