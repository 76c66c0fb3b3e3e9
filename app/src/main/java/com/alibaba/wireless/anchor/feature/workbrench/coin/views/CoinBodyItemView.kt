/*
 * Epoxy model that renders one coin-progress row: a title, optional coin, total and achieve texts,
 * a higher/lower comparison with its icon, and a striped progress bar. bind copies the attributes
 * into the holder's views. It picks one of two colour palettes by isking, and a drawable or flat
 * background by boolFirstIndex. The progress values are deferred until the bar has been laid out.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alibaba.wireless.R

import io.reactivex.disposables.CompositeDisposable

@EpoxyModelClass(layout = 2131624123)
abstract class CoinBodyItemView : EpoxyModelWithHolder<CoinBodyItemViewHolder>() {

    @EpoxyAttribute
    var boolFirstIndex: Boolean = false

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var progress: Int = 0

    @EpoxyAttribute
    var progresssecond: Int = 0

    @EpoxyAttribute
    var maxprogress: Int = 0

    @EpoxyAttribute
    var coin: String? = null

    @EpoxyAttribute
    var cointotel: String? = null

    @EpoxyAttribute
    var achieve: String? = null

    @EpoxyAttribute
    var ishigh: Boolean = false

    @EpoxyAttribute
    var isking: Boolean = false

    @EpoxyAttribute
    var clicklistener: ((String) -> Unit)? = null

    private var compositeDisposable = CompositeDisposable()

    override fun bind(holder: CoinBodyItemViewHolder) {
        super.bind(holder)
        holder.titleView.text = title
        // TextUtils.isEmpty treats null and "" alike, so either one hides the view with GONE and
        // it takes no space in the layout; the same rule holds for the total and achieve texts
        // below.
        holder.coinView.visibility = if (TextUtils.isEmpty(coin)) View.GONE else View.VISIBLE
        holder.coinView.text = coin
        holder.coinTotelView.visibility = if (TextUtils.isEmpty(cointotel)) View.GONE else View.VISIBLE
        holder.coinTotelView.text = cointotel
        holder.achieveView.visibility = if (TextUtils.isEmpty(achieve)) View.GONE else View.VISIBLE
        holder.achieveView.text = achieve
        // ishigh drives the comparison text, its icon and, in both palettes below, its text
        // colour, so the three always agree.
        holder.compareView.text = if (ishigh) "高于" else "低于"
        holder.upImage.setImageResource(if (ishigh) R.drawable.anchor_category_gaoyu else R.drawable.anchor_category_diyu)
        if (isking) {
            // Only the row flagged as first gets a drawable background, and every other row gets a
            // flat colour, each picked per palette.
            if (boolFirstIndex) {
                holder.itemView.setBackgroundResource(R.drawable.anchor_coin_body_item_first_index1_king)
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FCF5E7"))
            }
            holder.titleView.setTextColor(Color.parseColor("#6D502D"))
            holder.coinView.setTextColor(Color.parseColor("#6D502D"))
            holder.coinTotelView.setTextColor(Color.parseColor("#9D9189"))
            holder.labelView.setTextColor(Color.parseColor("#9D9189"))
            holder.achieveView.setTextColor(Color.parseColor("#957F63"))
            holder.compareView.setTextColor(Color.parseColor(if (ishigh) "#3A8D4D" else "#CC6E4F"))
            holder.dividerView.setBackgroundColor(Color.parseColor("#DCCFC6"))
        } else {
            if (boolFirstIndex) {
                holder.itemView.setBackgroundResource(R.drawable.anchor_coin_body_item_first_index1)
            } else {
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
            holder.titleView.setTextColor(Color.parseColor("#273140"))
            holder.coinView.setTextColor(Color.parseColor("#273140"))
            holder.coinTotelView.setTextColor(Color.parseColor("#89919D"))
            holder.labelView.setTextColor(Color.parseColor("#89919D"))
            holder.achieveView.setTextColor(Color.parseColor("#7C4DFF"))
            holder.compareView.setTextColor(Color.parseColor(if (ishigh) "#29CE4E" else "#FF4000"))
            holder.dividerView.setBackgroundColor(Color.parseColor("#E9EEF3"))
        }
        // max is set at once, so the progress values applied after layout are measured against the
        // current maxprogress.
        holder.progressbarView.max = maxprogress

        // The listener removes itself on its first layout pass, so progress and the extra progress
        // are set once per bind, after the bar has been laid out; each bind adds a new listener.
        holder.progressbarView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //销毁监听器
                holder.progressbarView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                holder.progressbarView.progress = progress
                holder.progressbarView.setExtraProgress(progresssecond)

            }
        })

    }

}
