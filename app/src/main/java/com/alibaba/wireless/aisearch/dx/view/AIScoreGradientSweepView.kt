/*
 * Builds a score badge by inflating a layout into this FrameLayout and sizing its child views from
 * DpConstants pixel values. The constructor reads beforeText and level to set the label text and
 * the starting colors. Later calls to setScore fill in the score and action text and recolor the
 * text by level. When asked, setScore also runs an animation: the sweep image slides across
 * parentWidth while the border image fades in and back out.
 */
package com.alibaba.wireless.aisearch.dx.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView

import service.ServiceLocator

/**
 * Of the constructor values, init reads beforeText and level, and startSweepAnimation reads
 * parentWidth.
 */
class AIScoreGradientSweepView @JvmOverloads constructor(
    context: Context,

    val parentWidth: Int = DpConstants.defaultWidth(), // 容器宽度
    val parentHeight: Int = DpConstants.defaultHeight(), // 容器高度
    val scoreTextSize: Int,  // 综合评分文案字号
    val scoreTextColor: Int,  // 综合评分颜色
    val scoreLeftMargin: Int = 0,  // 分数左侧安全距离
    val beforeText: String, // 评分前的文案
    val beforeTextSize: Int, // 评分前的文案字号
    val beforeTextColor: Int, // 评分前的文案颜色
    val beforeTextLeftMargin: Int = 0, //评分前的文案左侧安全距离

    val radius: Int = 0, // 圆角
    val borderImage: String?, // 边框图片
    val blockImage: String?, // 斜条纹
    val bgColor: Int,
    val bgColorAlpha: Double = 0.87, // 透明度
    val level: String = "0",
    val actionText: String = "很推荐",

    ) : FrameLayout(context) {
    /**
     * These view references are assigned once in init; each cast there throws if the layout lacks
     * the id or holds a different view type.
     */
    private var cardView: FrameLayout? = null
    private var ivSweep // 扫光层
            : ImageView? = null
    private var ivBorder // 渐变边框
            : ImageView? = null
    private var tvScore // 综合评分数字
            : TextView? = null
    private var tvAnalyse // 很推荐文案
            : TextView? = null
    private var ivBeforeScore // 分析前icon
            : AlibabaImageView? = null
    private var tvBeforeScore // 分析前文案
            : TextView? = null
    private var ivScoreBg // 分数背景
            : ImageView? = null
    /**
     * Fetched from ServiceLocator at the start of init, because the icon binding further down
     * needs it.
     */
    private val imageService: ImageService
    init {
        imageService = ServiceLocator.get(ImageService::class.java)
        // 初始化视图层级
        val rootView = LayoutInflater.from(context).inflate(R.layout.ai_search_offer_score_view, this, true)
        // Because inflate is called with attachToRoot true, it returns this view itself. So
        // bringToFront raises this badge within its own parent, and the findViewById calls below
        // search this view's subtree.
        rootView.bringToFront()
        cardView = rootView.findViewById<View>(R.id.card_view) as FrameLayout
        ivSweep = rootView.findViewById<View>(R.id.iv_sweep) as ImageView
        ivBorder = rootView.findViewById<View>(R.id.iv_border) as ImageView
        tvScore = rootView.findViewById<View>(R.id.tv_score) as TextView
        tvAnalyse = rootView.findViewById<View>(R.id.tv_analyse) as TextView
        ivBeforeScore = rootView.findViewById<View>(R.id.iv_score_before_icon) as AlibabaImageView
        tvBeforeScore = rootView.findViewById<View>(R.id.tv_score_before) as TextView
        ivScoreBg = rootView.findViewById<View>(R.id.iv_score_bg) as ImageView
        val ivArrow = rootView.findViewById<View>(R.id.iv_arrow) as ImageView
        // The arrow's width, height and right margin from the layout are replaced by DpConstants
        // values.
        ivArrow.layoutParams.width = DpConstants.smallSize()
        ivArrow.layoutParams.height = DpConstants.smallSize()
        (ivArrow.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DpConstants.arrowMargin()
        ivBeforeScore?.let { iv ->
            iv.layoutParams?.width = DpConstants.iconSize()
            iv.layoutParams?.height = DpConstants.iconSize()
            (iv.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.startMargin()
            // The icon image always comes from this fixed URL, whatever the constructor values
            // are.
            imageService.bindImage(
                iv,
                "https://gw.alicdn.com/imgextra/i1/O1CN01C8tjiQ1dsKYSQCg0s_!!6000000003791-2-tps-40-40.png"
            )
        }
        tvBeforeScore?.let {
            it.text = beforeText
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.smallSize().toFloat())
            (it.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.textMargin()
            // Level "0" or "1" starts the label in red; setScore later replaces this color from
            // its own level argument.
            if (level == "0" || level == "1") {
                it.setTextColor(Color.parseColor("#FF0000"))
            }
        }
        tvScore?.let {
            // COMPLEX_UNIT_PX makes the DpConstants value count as raw pixels, not sp.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.largeTextSize().toFloat())
            (it.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.textMargin()
            if (level == "0" || level == "1") {
                it.setTextColor(Color.parseColor("#FF0000"))
            }
        }
        tvAnalyse?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.smallSize().toFloat())
            (it.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.startMargin()
        }
        // 初始化扫光资源
        ivSweep?.setImageResource(R.drawable.ai_search_bg_sweep_img)
        // Both images are set only once; the animation only moves, hides or fades them.
        ivBorder?.setImageResource(R.drawable.ai_search_sweep_border)

    }

    /**
     * 扫光动画（平移+渐变特效）
     */
    private fun startSweepAnimation() {
        ivSweep?.visibility = VISIBLE
        // Example: with parentWidth 300, the sweep starts at translationX -300 and moves to 300
        // over 1000 ms, so it crosses the whole badge width.
        val maxWidth = parentWidth
        ivSweep?.translationX = (-maxWidth).toFloat()
        val flowAnim = ValueAnimator.ofFloat(-maxWidth.toFloat(), maxWidth.toFloat()).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                ivSweep?.translationX = value
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Hiding the sweep at the end means it is visible only while the animation
                    // runs.
                    ivSweep?.visibility = GONE
                }
            })
            duration = 1000 // 扫光移动时长
        }
        // The border alpha goes linearly from 0 up to 1 at 750 ms, then back to 0 at 1500 ms, so
        // the border ends invisible.
        val alphaAnim = ValueAnimator.ofFloat(0f, 1f, 0f).apply {
            duration = 1500 // 边框透明度渐变时长
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                ivBorder?.alpha = value
            }
            start()
        }
        val alphaAnimSet = AnimatorSet().apply {
            // Both animators run together. The sweep ends 500 ms before the border fade ends.
            playTogether(flowAnim, alphaAnim)
            start()
        }
    }

    public fun setScore(score: String, animate: Boolean, actionTextUpdate: String, levelUpdate: String) {
        // An empty score or one that toInt rejects, such as "8.5" or "abc", shows as 0. "92" shows
        // as 92.
        val parsedScore = if (!TextUtils.isEmpty(score)) {
            try {
                score.toInt()
            } catch (e: Exception) {
                0
            }
        } else {
            0
        }
        tvScore?.text = parsedScore.toString()
        tvAnalyse?.text = actionTextUpdate
        // Level "0" or "1" turns the score and label orange and shows the score background. Any
        // other value, including an empty string, uses black at about 87% opacity (alpha 0xDE) and
        // hides the background.
        if (levelUpdate == "0" || levelUpdate == "1") {
            tvScore?.setTextColor(Color.parseColor("#FF591E"))
            tvBeforeScore?.setTextColor(Color.parseColor("#FF591E"))
            ivScoreBg?.visibility = VISIBLE
        } else {
            tvScore?.setTextColor(Color.parseColor("#de000000"))
            tvBeforeScore?.setTextColor(Color.parseColor("#de000000"))
            ivScoreBg?.visibility = GONE
        }
        // With animate false, the border keeps whatever alpha it already had, and the sweep layer
        // keeps its visibility as it is.
        if (animate) {
            startSweepAnimation()
        }
    }

}
