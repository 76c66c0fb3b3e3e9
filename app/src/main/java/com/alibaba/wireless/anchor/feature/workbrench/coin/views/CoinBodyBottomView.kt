/*
 * Epoxy model for a footer row. Its colours and backgrounds switch on isking, its label and arrow
 * rotation switch on expandOpen, and its throttled clicks are forwarded to clicklistener. bind
 * styles the holder's views and subscribes to clicks, and unbind clears that subscription, so
 * clicks reach the listener only while the row is bound.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.graphics.Color

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alibaba.wireless.R
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

@EpoxyModelClass(layout = 2131624121)
abstract class CoinBodyBottomView : EpoxyModelWithHolder<CoinBodyBottomViewHolder>() {

    @EpoxyAttribute
    var isking: Boolean = false

    /**
     * Holds the click subscription. It is cleared rather than disposed, so it can still take new
     * subscriptions across repeated bind/unbind cycles.
     */
    private var compositeDisposable = CompositeDisposable()

    @EpoxyAttribute
    var expandOpen: Boolean = false

    @EpoxyAttribute
    var clicklistener: ((String) -> Unit)? = null

    override fun bind(holder: CoinBodyBottomViewHolder) {
        super.bind(holder)
        if (isking) {
            holder.childBgView.setBackgroundResource(R.drawable.anchor_coin_body_more_king_drawable)
            holder.titleView.setTextColor(Color.parseColor("#9D9189"))
            holder.dividerView.setBackgroundColor(Color.parseColor("#DCCFC6"))
        } else {
            holder.childBgView.setBackgroundResource(R.drawable.anchor_coin_body_more_drawable)
            holder.titleView.setTextColor(Color.parseColor("#89919D"))
            holder.dividerView.setBackgroundColor(Color.parseColor("#E9EEF3"))
        }
        if (expandOpen) {
            holder.titleView.text = "展开更多"
            holder.arrowView.rotationX = 0f
        } else {
            holder.titleView.text = "收起更多"
            holder.arrowView.rotationX = 180f
        }
        // Clearing first drops any subscription left from an earlier bind, so a rebound model does
        // not fire clicklistener twice for one tap.
        compositeDisposable.clear()
        // throttleFirst passes the first click and drops further clicks for one second on the main
        // thread; for example, taps at 0 ms and 400 ms give one callback.
        compositeDisposable.add(RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any) {
                    // The listener always receives an empty string, and a null listener makes the
                    // click do nothing.
                    clicklistener?.invoke("")
                }
            }))

    }

    override fun unbind(holder: CoinBodyBottomViewHolder) {
        super.unbind(holder)
        compositeDisposable.clear()
    }

}
