/*
 * A FrameLayout that holds one single-line TextView and, when the text is wider than the layout,
 * slides it left to show its end, pauses, then slides it back, optionally repeating. On attach it
 * observes currentItemLive of the activity's NewDListViewModel. Each Component it receives is
 * compared with the data of the bound DX node: a match rebuilds and starts the animation, and a
 * mismatch cancels it and resets the text position. On detach the observer is removed and the
 * animation stopped. Animation only starts once the layout has a positive width.
 */
package com.alibaba.wireless.newdetailv3.component.marquee

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newdetailv3.model.NewDListViewModel
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.android.pelrito.widget.DXWidgetNode

/**
 * 单行文本超出宽度时左右往返滚动的view
 */
class NewDRepeatMarqueeView @JvmOverloads constructor(context: Context)
    : FrameLayout(context) {

    /**
     * Created and added to this layout on first access. Ellipsizing is off so the text keeps its
     * full measured width for createAnim.
     */
    val textView: TextView by lazy {
        TextView(context).apply {
            maxLines = 1
            ellipsize = null
            this@NewDRepeatMarqueeView.addView(this, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
    /**
     * 动画的时长
     */
    var animateDuration: Long = 3000
    /**
     * 静止的时长
     */
    var interval: Long = 5000
    /**
     * 是否是一直轮播的
     */
    var isLoop = false
    /**
     * 控制动画的类
     */
    var animator: Animator? = null
    /**
     * 绑定的dx节点
     */
    var parentNode: DXWidgetNode? = null

    init {
        // Children are not clipped to this view's bounds or padding, so the translated text can
        // draw past them.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * 当component的数据和当前view的数据一致的时候才开始执行
     */
    private fun checkNeedPlaying(component: Component?): Boolean = kotlin.run flag@{
        // A match needs both data objects to be non-null, and then either equal JSON or equal
        // "offerId" strings; TextUtils.equals also counts two missing offerIds as equal.
        val needPlay = kotlin.run {
            val context = parentNode?.dxRuntimeContext
            val ownerData: JSONObject? = parentNode?.let {
                context?.data
            }
            if (ownerData == null) {
                return@run false
            }
            val compData = component?.data
            if (compData == null) {
                return@run false
            }
            ownerData == compData || TextUtils.equals(ownerData.getString("offerId"),compData.getString("offerId"))
        }
        return@flag needPlay
    }



    /**
     * 创建一个真实的animator动画
     */
    private fun createAnim(): Animator? = kotlin.run {
        if (this.width <= 0) {
            return@run null
        }
        // The text is measured with unbounded width so measuredWidth is the full text width, not a
        // width limited by this layout.
        this.textView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val textWidth = this.textView.measuredWidth
        if (textWidth <= this.width) {
            return@run null
        }
        // The text moves left until its end sits 2dp inside the right edge: width 300px with text
        // 500px and 2dp = 6px gives -206px.
        val translationValue = this.width - textWidth - DensityUtil2.dpToPx(2.0F)
        val anim1 = ObjectAnimator.ofFloat(
            this.textView,
            "translationX",
            0F,
            translationValue.toFloat()
        )
        anim1.duration = animateDuration
        val anim2 = ObjectAnimator.ofFloat(
            this.textView,
            "translationX",
            translationValue.toFloat(),
            0F
        )
        anim2.duration = animateDuration

        val animatorSet = AnimatorSet()
        // Each cycle is anim1 for animateDuration, a pause of interval, then anim2 back; the
        // defaults give 3s + 5s + 3s = 11s.
        animatorSet.playSequentially(anim1, anim2)
        anim2.startDelay = interval
        if (isLoop) {
            animatorSet.addListener(object : Animator.AnimatorListener {
                // cancel() 之后也会回调 onAnimationEnd，被取消的动画不再重新开始
                private var canceled = false

                override fun onAnimationEnd(animation: Animator) {
                    // isLoop is read when each cycle ends, so clearing it lets the current cycle
                    // finish and then stops.
                    if (this@NewDRepeatMarqueeView.isLoop && !canceled) {
                        animation.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
        return@run animatorSet
    }

    /**
     * 根据条件判断是否播放
     */
    private fun onPlayingItemUpdate(component: Component?) {
        if (checkNeedPlaying(component)) {
            beginAnimation()
        } else {
            stopAnimation()
        }
    }

    /**
     * 执行动画
     */
    fun beginAnimation() {
        // The old animator is cancelled before it is replaced, so two animators never drive
        // translationX at once.
        this@NewDRepeatMarqueeView.animator?.cancel()
        this@NewDRepeatMarqueeView.animator = createAnim()
        this@NewDRepeatMarqueeView.animator?.start()
    }

    /**
     * 停止动画
     */
    fun stopAnimation() {
        animator?.cancel()
        animator = null
        // Resets the text to its resting left-aligned position after any partial slide.
        this@NewDRepeatMarqueeView.textView.translationX = 0F
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width is unbounded so long text is not squeezed, and the height is limited to this
        // layout's measured height.
        textView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST)
        )
    }

    /**
     * viewModel的观察者
     */
    val itemObserver = Observer<Component> {
        onPlayingItemUpdate(it)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so only the removal on detach releases the
        // observer. Outside a FragmentActivity nothing is observed.
        listViewModel?.currentItemLive?.observeForever(this.itemObserver)
    }




    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listViewModel?.currentItemLive?.removeObserver(this.itemObserver)
        this.stopAnimation()
    }

    /**
     * 当前页面的列表viewModel
     */
    val listViewModel: NewDListViewModel?
        get() {
            val context = this.context
            if (context is FragmentActivity) {
                // The ViewModel comes from the activity's store, so attach and detach reach the
                // same instance and the same LiveData.
                return ViewModelProviders.of(context, null).get(NewDListViewModel::class.java)
            }
            return null
        }
}
