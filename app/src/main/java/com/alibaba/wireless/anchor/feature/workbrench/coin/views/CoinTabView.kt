/*
 * Epoxy model that draws one coin tab and rebuilds its look on every bind. The background, text
 * colors and progress-bar drawables are chosen from two flags, isking and isselect. The score is
 * shown against maxprogress, and clicks are throttled before they reach clicklistener. When
 * animation is on, the model can flip the double-score badge. The shared companion counter
 * stateCount caps how many tabs, across all instances, start that flip. When the score text view
 * finishes animating, its callback is passed on to coinTabViewAnimateEnd.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alibaba.wireless.R
import com.alibaba.wireless.util.Handler_
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

@EpoxyModelClass(layout = 2131624127)
abstract class CoinTabView : EpoxyModelWithHolder<CoinTabViewHolder>() {
    @EpoxyAttribute var cIndex:Int = 0
    @EpoxyAttribute var title: String? = null
    @EpoxyAttribute var isselect = false
    @EpoxyAttribute var coin: String? = null
    @EpoxyAttribute var clicklistener: ((String) -> Unit)? = null
    @EpoxyAttribute var progress: Int = 0
    @EpoxyAttribute var maxprogress: Int = 0
    @EpoxyAttribute var isking: Boolean = false
    @EpoxyAttribute var startAnimateDouble: Boolean = false
    @EpoxyAttribute var openAnimateFlag: Boolean = false
    @EpoxyAttribute var doubleScoreFlag: Boolean = false
    @EpoxyAttribute var maxScore: String? = null
    @EpoxyAttribute var listSize: Int = 0
    @EpoxyAttribute var coinTabViewAnimateEnd: CoinTabViewAnimateEnd? = null
    @EpoxyAttribute var animateName: String = ""
    private var objectanimate: ObjectAnimator? = null
    private lateinit var animateEndListener: CustomAnimScoreTextView.IAnimateEndListener
    private var animCount: Int = 0
    @SuppressLint("CheckResult")
    override fun bind(holder: CoinTabViewHolder) {
        super.bind(holder)
        holder.coinView.setOpenIsAnimate(openAnimateFlag)
        // Four background drawables cover the cases of king or normal crossed with selected or
        // unselected.
        if (isking) {
            holder.bgView.setBackgroundResource(if (isselect) R.drawable.anchor_workbrench_coin_tab_vip_selected else R.drawable.anchor_workbrench_coin_tab_vip_unselect)
        } else {
            holder.bgView.setBackgroundResource(if (isselect) R.drawable.anchor_workbrench_coin_tab_normal_selected else R.drawable.anchor_workbrench_coin_tab_normal_unselect)
        }
        holder.coinView.setAnimateType(animateName)
        holder.titleView.text = title
        if (doubleScoreFlag) {
            holder.cardDoubleScore.setImageResource(R.drawable.anchor_tab_double_score_true)
        } else {
            holder.cardDoubleScore.setImageResource(R.drawable.anchor_tab_double_score_false)
        }
        // A selected tab shows the title and both parts of the score in white. Otherwise the title
        // and score take a color picked by isking, and the score suffix is gray.
        if (isselect) {
            holder.titleView.setTextColor(Color.WHITE)
            holder.coinView.setTextColor(Color.WHITE, Color.WHITE)
        } else {
            holder.titleView.setTextColor(if (isking) Color.parseColor("#8B6D4A") else Color.parseColor("#282012"))
            holder.coinView.setTextColor(if (isking) Color.parseColor("#8B6D4A") else Color.parseColor("#282012"),
                    Color.parseColor("#999999"))
        }
        // For example, coin "12" and maxprogress 100 give "12" plus "/100分". A null coin shows as
        // "0".
        holder.coinView.setScore(coin ?: "0", "/" + maxprogress + "分")
        // The clear comes before the add so that rebinding a recycled view never leaves two click
        // subscriptions on it.
        compositeDisposable.clear()
        // Only the first click in each one-second window invokes clicklistener, always with an
        // empty string.
        compositeDisposable.add(RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe({ clicklistener?.invoke("") }))
        // The progress track color and drawable follow the same two flags. Both selected cases
        // share one progress drawable and differ only in track color.
        if (isselect) {
            if (isking) {
                holder.progressbarView.setProgressBackgroundColor(Color.parseColor("#33D6CFC2"))
                holder.progressbarView.setProgressImage(holder.progressbarView.context.getDrawable(R.drawable.anchor_workbrench_coin_select_progressbar))
            } else {
                holder.progressbarView.setProgressBackgroundColor(Color.parseColor("#19FFFFFF"))
                holder.progressbarView.setProgressImage(holder.progressbarView.context.getDrawable(R.drawable.anchor_workbrench_coin_select_progressbar))
            }
        } else {
            if (isking) {
                holder.progressbarView.setProgressBackgroundColor(Color.parseColor("#266D502D"))
                holder.progressbarView.setProgressImage(holder.progressbarView.context.getDrawable(R.drawable.anchor_workbrench_coin_king_progressbar))
            } else {
                holder.progressbarView.setProgressBackgroundColor(Color.parseColor("#197C4DFF"))
                holder.progressbarView.setProgressImage(holder.progressbarView.context.getDrawable(R.drawable.anchor_workbrench_coin_progressbar))
            }
        }
        // With animation off, the badge is set back to face-on, so a rotation left from an earlier
        // flip does not stay visible.
        if (!openAnimateFlag) {
            holder.cardDoubleScore.rotationY = 0f
        }
        // The max is set now, and the progress is applied only after the next layout pass.
        holder.progressbarView.max = maxprogress
        // The listener removes itself on its first call, so each bind applies the progress once.
        holder.progressbarView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                holder.progressbarView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                holder.progressbarView.setProgress(progress)
            }
        })
        // stateCount is shared by every instance and goes up once per flip started. Once it
        // reaches listSize, no further tab starts the flip.
        if (startAnimateDouble && CoinTabView.stateCount < listSize && openAnimateFlag) {
            // An animator that has started, including one still waiting out its start delay, is
            // not restarted. The early return also skips installing the animate-end listener below
            // on this bind.
            if (objectanimate != null && objectanimate!!.isRunning) {
                return
            }
            if (objectanimate != null && objectanimate!!.isStarted) {
                return
            }
            // The rotation runs from 270° (edge-on) to 360°, so the badge seems to swing into
            // view. The delay staggers tabs: cIndex 0 waits 300 ms and cIndex 2 waits 900 ms.
            objectanimate = ObjectAnimator.ofFloat(holder.cardDoubleScore, "rotationY", 270f, 360f).apply {
                startDelay = ((cIndex + 1) * 300).toLong()
                interpolator = LinearInterpolator()
                duration = 300
                start()
            }
            CoinTabView.stateCount += 1
        }
        // Unless animCount is 1, the end of the score animation posts onEndToStarHeaderAnimate. It
        // waits 320 ms when animateName is "double" and has no delay otherwise.
        animateEndListener = object : CustomAnimScoreTextView.IAnimateEndListener {
            override fun onAnimateEnd() {
                if (animCount == 1) {
                    return
                }
                Handler_.getInstance().postDelayed(object : Runnable {
                    override fun run() {
                        coinTabViewAnimateEnd?.onEndToStarHeaderAnimate()
                    }
                }, if (animateName == "double") 320L else 0L)
            }
        }
        holder.coinView.setAnimateListener(animateEndListener)
    }

    /**
     * Disposing the click subscription here stops clicks on the recycled view from reaching this
     * model's listener.
     */
    override fun unbind(holder: CoinTabViewHolder) {
        compositeDisposable.clear()
        super.unbind(holder)
    }

    interface CoinTabViewAnimateEnd {
        fun onEndToStarHeaderAnimate()
    }

    /**
     * stateCount is the cross-instance counter of started badge flips that bind checks against
     * listSize.
     */
    companion object {
        @JvmStatic
        var stateCount: Int = 0
    }
    private var compositeDisposable = CompositeDisposable()
    private val flipAnimate = ObjectAnimator()
}
