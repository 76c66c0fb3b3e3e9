package com.alibaba.wireless.live.business.player.core

import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData

/**
 * 居中不一定是活跃态，还会有可能是直播间加载失败的提示、直播间未开始的提示等，
 * 提供给直播间页面使用
 */
interface LiveVideoPageView {

    /**
     * 处理直播间页面的 onPause 逻辑，暂停直播间即可
     */
    fun pausePlay()

    /**
     * 展示当前直播间状态（直播中、直播未开始的页面）
     *
     * @param mCurrentFeed
     */
    fun showByStatus(mCurrentFeed: AliLiveRoomSwitchPreloadResponseData.NextLiveFeed)

    /**
     * 提前预加载播放器，如果已经存在了就可以跳过了
     */
    fun preloadComponent()

    /**
     * 提前预加载视频流
     */
    fun preloadVideoStream()

    /**
     * 标识自己已经被 preload 过了，直播间马上会被滑进来
     *
     * alive = true 表示播放中
     */
    fun setPreloadVideoAndRoomState(alive: Boolean?)

    // 直播间组件状态回调
    fun onLiveInit(data: Any?)

    /**
     * Paired with onLiveInit; exactly one of success or failure is expected to follow it.
     */
    fun onLiveInitSuccess(data: Any?)

    fun onLiveInitFail(data: Any?)

    fun onLiveAnchorEnd(data: Any?)

    /**
     * 直播 manager.onDestroy 执行后用，实现直播 topActivity.finish 逻辑，具体逻辑看调用方
     */
    fun onLiveClose(): Boolean

}
