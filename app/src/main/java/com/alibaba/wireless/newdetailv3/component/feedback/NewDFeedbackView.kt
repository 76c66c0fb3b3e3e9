/*
 * Builds a full-screen dimmed overlay on the top activity's decor view, loads feedback options for
 * an offer, and shows them as a centered card with a round close button under it. The order is
 * show(), which attaches the overlay and then calls loadData(). FeedbackRepo's result either
 * toasts and dismisses, or hides the spinner, builds the panel and reports an exposure. Tapping
 * the backdrop or the close button notifies the callback and calls dismiss(), which detaches the
 * overlay from its parent. Reason clicks inside the panel go straight to the shared callback.
 */
package com.alibaba.wireless.newdetailv3.component.feedback

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.alibaba.wireless.R
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.widget.feedback.FeedbackGroupFactory
import com.alibaba.wireless.widget.feedback.IFeedbackCallback
import com.alibaba.wireless.widget.feedback.model.FeedBackGroup
import com.alibaba.wireless.widget.feedback.model.FeedBackInfo
import com.alibaba.wireless.widget.feedback.view.FeedbackPanelView
import com.taobao.application.common.ApmFacade
import logging.AppLog

/**
 * NewD 详情页负反馈面板 View。
 *
 * 全屏半透明遮罩 + 居中面板 + 面板下方圆形关闭按钮，
 * 反馈组由 FeedbackGroupFactory 渲染。
 */
class NewDFeedbackView(
    context: Context,
    private val offerId: String,
    private val param: String,
    private val callback: IFeedbackCallback,
    private val onFindSimilarLinkLoaded: ((String?) -> Unit)? = null
) : FrameLayout(context) {

    companion object {
        private const val TAG = "NewDFeedbackView"
    }

    /**
     * 中心面板容器，包含反馈面板 + 关闭按钮
     */
    private var contentContainer: LinearLayout? = null

    private var panelView: FeedbackPanelView? = null

    /** 懒加载 loading 视图。 */
    private val loadingView: ProgressBar by lazy {
        // Created on first access, which is the addView in init, so the spinner is visible before
        // any request starts.
        ProgressBar(context).apply {
            val size = DensityUtil2.dp2px(45f)
            layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER
            }
        }
    }


    init {
        // 半透明黑色背景
        background = ColorDrawable(Color.parseColor("#C0000000"))

        // 先显示 loading
        addView(loadingView)

        // 全屏半透明遮罩，点击任意位置关闭
        setOnClickListener {
            // The callback is told before the overlay detaches itself, so it runs while the view
            // is still attached.
            callback.onBackgroundClick()
            dismiss()
        }
    }

    /**
     * 加载数据并构建 Panel
     */
    private fun loadData() {
        loadingView.visibility = VISIBLE
        // Both failure paths, a null response and an empty info, toast and dismiss, so neither
        // leaves the spinner on screen.
        FeedbackRepo.load(offerId, param) { response ->
            if (response == null) {
                AppLog.warn(TAG, "loadData: response is null")
                ToastUtils.showToast(0, "加载失败，请稍后重试", false)
                dismiss()
                return@load
            }

            val info = response.feedBackInfo
            if (info.isEmpty()) {
                AppLog.warn(TAG, "loadData: feedBackInfo is empty")
                ToastUtils.showToast(0, "暂无负反馈选项", false)
                dismiss()
                return@load
            }

            // "找相似"的跳转 URL 通过回调交给调用方
            onFindSimilarLinkLoaded?.invoke(response.findSimilarLink)
            loadingView.visibility = GONE
            showPanel(info)
            reportExpose(info)
        }
    }

    private fun reportExpose(info: FeedBackInfo) {
        // Only the first group's spm is used for the whole exposure; with no groups or a blank
        // spm, the exposure is skipped with a warning.
        val spm = info.groups.firstOrNull()?.spm
        if (spm.isNullOrEmpty()) {
            AppLog.warn(TAG, "reportExpose: spm is empty")
            return
        }
        val param = hashMapOf<String, String>(
            "offerId" to offerId,
            "spm-cnt" to spm,
            "arg1_none_prefix" to "1",
        )
        // The event is sent with an empty page name and a zero duration, so it is identified by
        // the fixed path plus the offerId and spm-cnt values.
        DataTrack.getInstance().viewExpose("", "/1688.recommend.feedback", 0L, param)
        AppLog.logDebug(TAG, "reportExpose: $param")
    }

    /**
     * 构建并展示面板。
     *
     * Panel 结构：FeedbackPanelView（反馈组）+ 下方关闭按钮，整体居中。
     */
    private fun showPanel(info: FeedBackInfo) {
        // 纵向容器：面板在上，关闭按钮在下，水平居中
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }

        // 面板卡片
        val panel = FeedbackPanelView(container.context)
        // One view per group, in the order of info.groups, each wired to the same callback so that
        // item and nav clicks reach it directly.
        for (group in info.groups) {
            panel.addChild(
                FeedbackGroupFactory
                    .createView(panel.context, group, callback)
            )
        }
        panelView = panel
        container.addView(panel)

        // 关闭按钮
        val closeIcon = ImageView(container.context).apply {
            setImageResource(R.drawable.circle_close_icon)
            val size = DensityUtil2.dp2px(30f)
            layoutParams = LinearLayout.LayoutParams(size, size).apply {
                topMargin = DensityUtil2.dp2px(20f)
            }
            // The close button does exactly what a backdrop tap does: it notifies the callback,
            // then dismisses.
            setOnClickListener {
                callback.onBackgroundClick()
                dismiss()
            }
        }
        container.addView(closeIcon)

        contentContainer = container

        // WRAP_CONTENT plus CENTER keeps the card in the middle, and the rest of the overlay
        // remains the backdrop that closes on tap.
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        addView(container, params)
    }

    /**
     * 销毁面板。
     */
    fun dismiss() {
        // Calling this twice does nothing extra, because contentContainer is null the second time
        // and the overlay has already left its parent.
        contentContainer?.let { removeView(it) }
        contentContainer = null
        panelView = null
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * 展示面板到当前页面 Window 的 DecorView 上。
     */
    fun show() {
        // With no top activity, or a decor view that isn't a ViewGroup, the overlay is not
        // attached and no data is loaded.
        val topWindow = ApmFacade.getTopActivity()?.window
        if (topWindow == null) {
            AppLog.warn(TAG, "show: topWindow is null")
            return
        }
        val decorView = topWindow.decorView as? ViewGroup
        if (decorView == null) {
            AppLog.warn(TAG, "show: decorView is null")
            return
        }
        decorView.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Loading starts only after attaching, so a dismiss() from a failed load can remove the
        // overlay from the decor view.
        loadData()
    }
}
