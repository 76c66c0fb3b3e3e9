/*
 * Epoxy model for the coin section's top banner: it shows an optional title, picks text colors and
 * a background drawable by isking, and forwards throttled taps on the whole row to clicklistener.
 * bind replaces any earlier click subscription with a new one on the current view, and unbind
 * clears it before the base class runs.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.graphics.Color
import android.text.TextUtils
import android.view.View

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

@EpoxyModelClass(layout = R.layout.anchor_workbrench_coin_head_view)
abstract class CoinHeadView : EpoxyModelWithHolder<CoinHeadViewHolder>() {

    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var clicklistener: ((String) -> Unit)? = null

    @EpoxyAttribute
    var isking : Boolean = false


    private var compositeDisposable = CompositeDisposable()

    override fun bind(holder: CoinHeadViewHolder) {
        super.bind(holder)
        // A null or empty title hides the view with GONE.
        holder.titleView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        holder.titleView.text = title

        holder.titleView.setTextColor(if(isking) Color.parseColor("#FCF5E7") else Color.WHITE)
        // labelView's text is never set here; only its color changes with isking.
        holder.labelView.setTextColor(if(isking) Color.parseColor("#FCF5E7") else Color.WHITE)
        if (isking) {
            holder.itemView.setBackgroundResource(R.drawable.anchor_workbrench_coin_title_king_bg)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.anchor_workbrench_coin_title_bg)
        }
        // Repeated taps within one second are ignored
        compositeDisposable.clear()
        // clicklistener is read when a tap arrives, not when bind runs, so the next tap uses
        // whatever value is set then; it always receives an empty string.
        compositeDisposable.add(RxView.clicks(holder.itemView)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                clicklistener?.invoke("")
            }))

    }

    override fun unbind(holder: CoinHeadViewHolder) {
        // Disposing here stops a view recycled into another row from still calling this model's
        // listener.
        compositeDisposable.clear()
        super.unbind(holder)
    }

}
