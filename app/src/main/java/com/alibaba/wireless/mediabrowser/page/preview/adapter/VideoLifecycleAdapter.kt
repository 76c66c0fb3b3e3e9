/*
 * Connects one holder's player callbacks to that holder's cover and play icon and to the adapter's
 * videoListener. Only info and progress callbacks do anything. The cover is hidden either when
 * progress arrives or 100 ms after info code 3, and only the info path also reports onStart.
 */
package com.alibaba.wireless.mediabrowser.page.preview.adapter

import android.view.View
import com.alibaba.wireless.util.Handler_
import com.taobao.avplayer.IDWVideoLifecycleListener

/**
 * 视频播放器事件监听适配器
 */
class VideoLifecycleAdapter(
    private val holder: MediaPreviewAdapter.ViewHolder,
    private val adapter: MediaPreviewAdapter
) : IDWVideoLifecycleListener {

    override fun onVideoPrepared(o: Any?) {
        // 准备完成
        // 这里不做任何操作，但必须实现
    }

    override fun onVideoStart() {
        // 开始播放
        // 这里不做任何操作，但必须实现
    }

    override fun onVideoPause(b: Boolean) {
        // 暂停
        // 这里不做任何操作，但必须实现
    }

    override fun onVideoPlay() {
        // 这里不做任何操作，但必须实现
    }

    override fun onVideoSeekTo(i: Int) {
        // 跳到某位置
        // 这里不做任何操作，但必须实现
    }

    override fun onVideoError(o: Any?, i: Int, extra: Int) {
        // 出错
        // 这里不做任何操作，但必须实现
    }

    override fun onVideoInfo(o: Any?, i: Int, extra: Int) {
        // Info code 3 schedules the hide on the shared Handler_ instance after 100 ms; all other
        // codes are ignored.
        when (i) {
            3 -> {
                // 视频开始渲染，延迟隐藏封面
                Handler_.getInstance().postDelayed({
                    hideCoverAndNotifyStart()
                }, 100)
            }
        }
    }

    override fun onVideoComplete() {
        // 完成
        // 这里不做任何操作，但必须实现
    }

    override fun onVideoNormalScreen() {
        // 退出全屏
        // 这里不做任何操作，但必须实现
    }

    override fun onVideoFullScreen() {
        // 进入全屏
        // 这里不做任何操作，但必须实现
    }

    override fun onVideoClose() {
        // 关闭播放器
        // 这里不做任何操作，但必须实现
    }

    override fun onVideoProgressChanged(currentTime: Int, totalTime: Int, percent: Int) {
        // 进度变化
        // 收到进度说明视频已经在播放，隐藏封面
        holder.getThumbnailView()?.visibility = View.GONE
        holder.getPlayIcon()?.visibility = View.GONE
    }

    /**
     * 隐藏封面并通知开始播放
     */
    private fun hideCoverAndNotifyStart() {
        // 隐藏封面
        holder.getThumbnailView()?.visibility = View.GONE
        holder.getPlayIcon()?.visibility = View.GONE

        // 通知开始
        adapter.videoListener?.onStart()
    }
}
