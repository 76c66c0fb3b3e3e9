/*
 * Tracking hooks for the loader lifecycle: start and restart are keyed by LoaderType, finish and
 * reset by HelperType. Finish reports total and video counts, reset reports a times counter, and
 * timeout takes no arguments.
 */
package com.alibaba.wireless.mediabrowser.log

interface IMBLoad {
    // 图片或视频加载超时事件
    fun trackLoaderTimeOut()

    // 加载器回调完成事件
    fun trackLoaderFinished(
        type: HelperType,
        count: Int,
        videoCount: Int,
        params: Map<String, String>?
    )

    // 加载器启动事件
    fun trackLoaderStart(type: LoaderType, params: Map<String, String>?)

    // 加载器重置事件
    fun trackLoaderReset(
        type: HelperType,
        times: Int,
        params: Map<String, String>?
    )

    // 加载器重启事件
    fun trackLoaderRestart(type: LoaderType, params: Map<String, String>?)
}
