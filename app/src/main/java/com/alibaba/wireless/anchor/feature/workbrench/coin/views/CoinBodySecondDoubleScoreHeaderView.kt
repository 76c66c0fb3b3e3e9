/*
 * Epoxy model for a coin-list header row that switches its images and title color between two
 * looks chosen by doubleScore, and tints the row background by setking. bind copies the attributes
 * onto the holder's views, keeps the holder in a field, and subscribes a throttled click stream
 * that calls clicklistener; unbind drops that subscription. onVisibilityStateChanged later reads
 * the stored holder to either animate animateView and upImage into their resting state or snap
 * them there, so it does nothing until bind has run at least once.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.graphics.Color

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alibaba.wireless.R
import com.alibaba.wireless.belrevia.Dog
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

@EpoxyModelClass(layout = R.layout.anchor_workbrench_coin_body_double_score_header_view)
abstract class CoinBodySecondDoubleScoreHeaderView :
    EpoxyModelWithHolder<CoinBodySecondDoubleScoreHeaderViewHolder>() {

    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    @EpoxyAttribute
    var doubleScore: Boolean = false

    @EpoxyAttribute
    var setking: Boolean = false

    @EpoxyAttribute
    var clicklistener: ((String) -> Unit)? = null

    @EpoxyAttribute
    var textTitle: String? = null

    @EpoxyAttribute
    var animateFlag: Boolean = false

    /**
     * Holds the click subscription for the bound view; it is cleared before each new subscription
     * and on unbind, so at most one stays alive per model.
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     * Set in bind and never reset, so onVisibilityStateChanged acts on the most recently bound
     * holder rather than its view argument; while it is still null that callback does nothing.
     */
    private var holder: CoinBodySecondDoubleScoreHeaderViewHolder? = null

    override fun bind(holder: CoinBodySecondDoubleScoreHeaderViewHolder) {
        super.bind(holder)

        this.holder = holder
        if (setking) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FCF5E7"))
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        holder.titleText.text = textTitle
        // Both branches set the same five properties, so a recycled holder never keeps an image or
        // color from the other look.
        if (doubleScore) {
            holder.doubleImage.setImageResource(R.drawable.anchor_true_fanbei)
            holder.titleText.setTextColor(Color.parseColor("#FF4000"))
            holder.bgImg.setImageResource(R.drawable.anchor_double_score_true_img)
            holder.upImage.setImageResource(R.drawable.up_double_true)
            holder.rightImage.setImageResource(R.drawable.double_score_right)

        } else {
            holder.doubleImage.setImageResource(R.drawable.anchor_no_fanbei)
            holder.bgImg.setImageResource(R.drawable.anchor_double_score_false_img)
            holder.upImage.setImageResource(R.drawable.up_double_score_false)
            holder.titleText.setTextColor(Color.parseColor("#644C30"))
            holder.rightImage.setImageResource(R.drawable.right_double_score_false_img)
        }
        // Repeated taps within one second are ignored
        compositeDisposable.clear()
        // A tap at 0 ms fires, one at 400 ms is dropped and one at 1200 ms fires again; the
        // listener always receives an empty string.
        compositeDisposable.add(RxView.clicks(holder.itemView)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                clicklistener?.invoke("")
            }))
    }

    override fun unbind(holder: CoinBodySecondDoubleScoreHeaderViewHolder) {
        super.unbind(holder)
        compositeDisposable.clear()
    }


    override fun onVisibilityStateChanged(visibilityState: Int, view: CoinBodySecondDoubleScoreHeaderViewHolder) {
        super.onVisibilityStateChanged(visibilityState, view)
        holder?.let {
            // With animateFlag set, animateView slides to translationX 0 between 600 and 1100 ms,
            // then upImage scales to 1 between 1100 and 1300 ms, so the two motions run one after
            // the other.
            if (animateFlag) {
                it.animateView.animate().setDuration(500).setStartDelay(600).translationX(0F)
                it.upImage.apply {
                    // A pivot at the bottom-left corner makes the scale-up grow out of that
                    // corner.
                    pivotX = 0F
                    pivotY = it.upImage.height.toFloat()
                    animate().setDuration(200).setStartDelay(1100).scaleX(1F).scaleY(1F).start()
                }
            } else {
                // Without animation the same end values are applied at once, so both paths leave
                // the views in the same final state.
                it.animateView.translationX = 0F
                it.upImage.scaleX = 1F
                it.upImage.scaleY = 1F
            }
        }

    }
}
