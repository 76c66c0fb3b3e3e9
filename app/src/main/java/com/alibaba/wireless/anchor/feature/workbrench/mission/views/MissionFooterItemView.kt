/*
 * Epoxy model for the mission list footer: bind sets the title text and turns clicks on the whole
 * row into calls of clicklistener with an empty string, throttled on the main thread. The
 * subscription is held in a CompositeDisposable that is cleared on rebind and on unbind, so a
 * recycled holder never carries two live subscriptions.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission.views

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

@EpoxyModelClass(layout = 2131624108)
abstract class MissionFooterItemView : EpoxyModelWithHolder<MissionFooterItemViewHolder>() {

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var clicklistener: ((String) -> Unit)? = null

    /**
     * It is cleared, not disposed, so the same container still accepts the next bind's
     * subscription.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Each bind replaces the click subscription of the previous bind; unbind disposes it.
     */
    override fun bind(holder: MissionFooterItemViewHolder) {
        super.bind(holder)
        holder.title.text = title

        // only the first click within each second is passed on
        compositeDisposable.clear()
        compositeDisposable.add(RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(any: Any) {
                        clicklistener?.invoke("")
                    }

                }))
    }

    override fun unbind(holder: MissionFooterItemViewHolder) {
        super.unbind(holder)
        compositeDisposable.clear()
    }
}
