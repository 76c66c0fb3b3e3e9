/*
 * Epoxy model for one mission tab. `issellect` picks the selected or default background and shows
 * the current-marker icon only when selected, and `titlePic` is loaded into the icon. Taps on the
 * item are throttled and passed to `clicklistener` with an empty string. The tap subscription
 * lives in `compositeDisposable`, which is cleared before each bind and on unbind, so a bound view
 * carries at most one subscription from this model.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission.views

import android.graphics.Color
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@EpoxyModelClass(layout = R.layout.item_anchor_mission_tab_view)
abstract class MissionTabItem : EpoxyModelWithHolder<MissionTabViewHolder>() {

    /**
     * Called with an empty string on each tap that survives throttling. When null, taps do
     * nothing.
     */
    @EpoxyAttribute
    var clicklistener: ((String) -> Unit)? = null

    @EpoxyAttribute
    var issellect: Boolean = false

    @EpoxyAttribute
    var titlePic: String? = null

    private val imageService: ImageService = ServiceManager.get(ImageService::class.java)
    /**
     * Holds only the current click subscription for this model instance.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun bind(holder: MissionTabViewHolder) {
        super.bind(holder)

        // The container is made fully transparent, so the visible tab shape comes from `bgView`'s
        // drawable.
        holder.itemView.setBackgroundColor(Color.parseColor("#00ffffff"))
        holder.bgView.setBackgroundResource(
            if (issellect) R.drawable.drawable_anchor_mission_tab_selected_bg
            else R.drawable.drawable_anchor_mission_tab_default_select_bg
        )

        holder.currentIcon.visibility = if (issellect) View.VISIBLE else View.GONE
        imageService.bindImage(holder.iconImage, titlePic)
        // Ignore repeated taps within one second
        compositeDisposable.clear()
        compositeDisposable.add(RxView.clicks(holder.itemView)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    clicklistener?.invoke("")
                }
            }))
    }

    override fun unbind(holder: MissionTabViewHolder) {
        super.unbind(holder)
        // After unbind, a recycled view no longer triggers this model's listener.
        compositeDisposable.clear()
    }
}
