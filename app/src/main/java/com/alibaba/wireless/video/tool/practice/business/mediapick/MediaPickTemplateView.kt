/*
 * Builds a dark container that pins a caller-supplied video view to its top at a 9:16 portrait
 * height. Construction runs initView, which sets the background and then adds the video. The
 * nested listener declares the back, use-template, same-video and smart-video click callbacks.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.taobao.taopai.business.util.ScreenUtils

// 媒体选择模板详情页
class MediaPickTemplateView(context: Context, videoView: View, duration: Long, listener: IDetailListener) : FrameLayout(context) {

    init {
        initView(videoView)
    }

    private fun initView(videoView: View) {
        setBackgroundColor(Color.parseColor("#141414"))
        addVideoView(videoView)
    }

    //添加视频
    private fun addVideoView(videoView: View) {
        // Height is screen width divided by 9 and then multiplied by 16, all in integer math. A
        // 1080 px screen gives 120 × 16 = 1920 px, and a 1081 px screen also gives 1920.
        val videoViewLayoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenWidth(context) / 9 * 16)
        videoViewLayoutParams.gravity = Gravity.TOP
        addView(videoView, videoViewLayoutParams)
    }

    interface IDetailListener {
        //返回按钮点击
        fun onBackBtnClick()
        //使用模板点击
        fun onUseTemplateBtnClick()
        //匹配视频点击
        fun onSameVideoClick()
        //智能视频点击
        fun onSmartVideoClick()
    }
}
