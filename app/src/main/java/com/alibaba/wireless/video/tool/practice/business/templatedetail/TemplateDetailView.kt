/*
 * Builds a template detail page in code as a FrameLayout stacked from the top: the caller's video
 * view, a close button, a bottom panel of action buttons and a seek bar placed just under the
 * video. The constructor wires every control at once, and each click is forwarded to the
 * IDetailListener passed in. The two recording buttons check capture permissions before calling
 * the listener. The host then pushes state in: seek position and maximum, the clip summary text,
 * and whether the two action buttons are enabled.
 */
package com.alibaba.wireless.video.tool.practice.business.templatedetail

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.business.marvel.MediaTag
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.taobao.taopai.business.util.PermissionUtil
import com.taobao.taopai.business.util.ScreenUtils
import com.taobao.taopai.business.util.ToastUtil

import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * 模版详情页
 *
 */
class TemplateDetailView(context: Context, videoView: View, duration: Long, private val mListener: IDetailListener) : FrameLayout(context) {
    private var mTvStart: TextView? = null
    private var mTvEnd: TextView? = null
    private var mergeVideo: Button? = null
    private var sameVideo: Button? = null
    private var smartVideoInfo: TextView? = null
    private var mSeekBar: SeekBar? = null
    private var mSeekView: View? = null
    private var isPause = false
    private var onClickExportListener: OnClickExportListener? = null

    private var publishButton: TextView? = null

    init {
        initView(videoView)
    }

    /**
     * Views are added in this order, so the video is first in the FrameLayout's drawing order and
     * the close button and panels are drawn over it.
     */
    private fun initView(videoView: View) {
        setBackgroundColor(Color.parseColor("#141414"))
        addVideoView(videoView = videoView)
        addBackBtn()
        addSmartScriptButton()
        initSeekBar()
    }

    private fun initSeekBar() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mSeekView = inflater.inflate(R.layout.shortvideo_player_controller, null, false)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP
            // Uses the same width / 9 * 16 formula as the video height, so the controller starts
            // right under the 9:16 video. Integer division truncates first: width 1080 gives 120 *
            // 16 = 1920 px, and width 1085 also gives 1920.
            topMargin = UIConst.SCREEN_WIDTH / 9 * 16
        }
        val btnPlay = mSeekView?.findViewById<ImageView?>(R.id.bt_play)
        mTvStart = mSeekView?.findViewById(R.id.player_start)
        mTvEnd = mSeekView?.findViewById(R.id.player_end)
        mSeekBar = mSeekView?.findViewById(R.id.player_seekbar)
        // Only the seek bar stays visible; the play button and the time labels in the inflated
        // controller are hidden.
        btnPlay?.visibility = View.GONE
        mTvEnd?.visibility = View.GONE
        mTvStart?.visibility = View.GONE

        addView(mSeekView, layoutParams)
    }

    /**
     * SeekBar clamps progress to its current max, so call setSeekMax before the first setSeek or
     * early values are cut down.
     */
    fun setSeek(progress: Int) {
        mSeekBar?.progress = progress
    }

    fun setSeekMax(max: Int) {
        mSeekBar?.max = max
    }

    /**
     * 播放器
     */
    private fun addVideoView(videoView: View) {
        // Height is width / 9 * 16, a 9:16 portrait area pinned to the top, matching the seek bar
        // offset in initSeekBar.
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(context) / 9 * 16).apply {
            gravity = Gravity.TOP
        }
        addView(videoView, layoutParams)
    }

    /**
     * 关闭按钮
     */
    private fun addBackBtn() {
        val backBtn = ImageView(context)
        backBtn.setImageResource(R.drawable.ic_close)
        backBtn.setOnClickListener {
            mListener.onBackBtnClick()
        }
        val layoutParams = LayoutParams(UIConst.dp24, UIConst.dp24).apply {
            leftMargin = UIConst.dp12
            topMargin = UIConst.dp45
        }
        addView(backBtn, layoutParams)
    }

    /**
     * 底部智能脚本按钮面板
     */
    private fun addSmartScriptButton() {
        val inflate = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.taopai_smart_script_layout, null, false)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = UIConst.dp6
            bottomMargin = UIConst.dp10
            gravity = Gravity.BOTTOM
        }
        mergeVideo = inflate.findViewById(R.id.bt_mergeVideo)
        sameVideo = inflate.findViewById(R.id.bt_sameVideo)

        val smartVideo = inflate.findViewById<ImageView>(R.id.bt_smartVideo)
        smartVideoInfo = inflate.findViewById(R.id.bt_smartVideoInfo)
        // Both buttons start with the disabled backgrounds but stay clickable; only setEnableBtn
        // changes either of these.
        sameVideo?.setBackgroundResource(R.drawable.shortvideo_same_video_disable_bg)
        mergeVideo?.setBackgroundResource(R.drawable.shortvideo_merge_video_disable_bg)
        mergeVideo?.setOnClickListener {
            // Permission is rechecked on every tap, so a button that looks enabled still shows the
            // toast instead of calling the listener when permissions are missing. A context that
            // is not an Activity is passed as null.
            if (PermissionUtil.checkTaoPaiPermissions(context as? Activity)) {
                mListener.onUseTemplateBtnClick()
            } else {
                ToastUtil.toastShow(context, "使用需要先开启相关权限 ")
            }

        }
        smartVideo.setOnClickListener { mListener.onSmartVideoClick() }
        smartVideoInfo?.setOnClickListener { mListener.onSmartVideoInfoClick() }
        sameVideo?.setOnClickListener {
            if (PermissionUtil.checkTaoPaiPermissions(context as? Activity)) {
                mListener.onCameraVideoClick()
            } else {
                ToastUtil.toastShow(context, "使用需要先开启相关权限 ")
            }
        }
        // The smart video button shows only when OfferStore has offer info. INVISIBLE rather than
        // GONE keeps its space, so the other panel buttons do not shift.
        if (null != OfferStore.getInstance()) {
            if (OfferStore.getInstance().offerInfo != null) {
                smartVideo.visibility = View.VISIBLE
            } else {
                smartVideo.visibility = View.INVISIBLE
            }
        } else {
            smartVideo.visibility = View.INVISIBLE
        }

        addView(inflate, layoutParams)
    }

    /**
     * 设置智能腳本 视频信息
     */
    fun setSmartScriptInfo(selectList: MutableList<MediaTag>) {
        // Sums the clip durations, which the formatter below treats as milliseconds.
        var duration = 0L
        selectList.forEach {
            duration += it.mDurationL
        }
        try {
            val sdf = SimpleDateFormat("mm:ss")
            // SimpleDateFormat renders in the default time zone, so subtracting its raw offset
            // makes a plain duration print as elapsed time: 75,000 ms gives 01:15. Only minutes
            // and seconds show, so 3,675,000 ms also prints 01:15.
            val datetime = sdf.format(duration - TimeZone.getDefault().rawOffset)
            val info = "共" + selectList.size + "段素材  总时长：" + datetime + " "// 拼接显示的内容
            smartVideoInfo?.text = info
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the same label that setSmartScriptInfo fills, so whichever call runs last wins.
     */
    fun setVideoInfo(info: String) {
        smartVideoInfo?.text = info
    }

    fun setEnableBtn(enable: Boolean) {
        sameVideo?.isClickable = enable
        mergeVideo?.isClickable = enable
        // Clickability follows enable alone, while the enabled look also needs permissions.
        // Without them the buttons stay clickable but look disabled, and a tap shows the
        // permission toast.
        if (enable && PermissionUtil.checkTaoPaiPermissions(context as? Activity)) {
            sameVideo?.setBackgroundResource(R.drawable.shortvideo_same_video_bg)
            mergeVideo?.setBackgroundResource(R.drawable.shortvideo_merge_video_bg)
        } else {
            sameVideo?.setBackgroundResource(R.drawable.shortvideo_same_video_disable_bg)
            mergeVideo?.setBackgroundResource(R.drawable.shortvideo_merge_video_disable_bg)
        }
    }

    interface OnClickExportListener {
        fun play()
        fun pause()
        fun seek(progress: Int)
    }

    /**
     * 模版详情页点击事件监听
     *
     */
    interface IDetailListener {
        fun onBackBtnClick()
        fun onCameraVideoClick()
        fun onSmartVideoClick()
        fun onUseTemplateBtnClick()
        fun onSmartVideoInfoClick()
    }
}
