/*
 * Binds RecommendDO.Item rows of a recommend card. Each bind sets the title from sellPoint, loads
 * the offer picture, fills the price and reports an exposure through the optional view model. It
 * also wires a click that opens the item's link and reports the click. Subclasses change layout,
 * price, sell-point style and card type through open hooks, while bindTitleAndImage stays shared.
 */
package recommendcard

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDO
import com.alibaba.wireless.search.widget.normaladapter.ViewHolder
import recommend2.RecommendViewModel
import service.ServiceLocator
import ui.adapter.BaseListAdapter2

open class RecommendCardAdapter(
        val trackListener: RecommendViewModel?,
        mListData: ArrayList<RecommendDO.Item>
) : BaseListAdapter2<RecommendDO.Item>(mListData){

    val imageService: ImageService
    init {
        // Looked up once per adapter instance and reused for every image bind.
        imageService = ServiceLocator.get(ImageService::class.java)
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.list_search_recommend_card_itemview
    }

    /**
     * Exposure is reported on every bind, after the views are filled, and only when a view model
     * was given.
     */
    override fun bindItem(holder: ViewHolder, item: RecommendDO.Item, position: Int) {
        bindTitleAndImage(holder, item, position)
        bindPrice(holder, item)
        trackListener?.trackExposure(item.trackInfo, getCardType())
    }

    internal open fun bindPrice(holder: ViewHolder, item: RecommendDO.Item) {
        val priceSymbol = holder.getView(R.id.price_symbol) as TextView
        val priceView = holder.getView(R.id.price) as TextView
        priceSymbol.text = item.priceSymbol
        priceView.text = item.price
    }

    internal fun bindTitleAndImage(holder: ViewHolder, item: RecommendDO.Item, position: Int) {
        val titleView = holder.getView(R.id.title) as TextView
        val shopView = holder.getView(R.id.shop) as AlibabaImageView
        titleView.text = item.sellPoint
        imageService.bindImage(shopView, item.offerPicUrl)
        bindSellPointStyle(titleView, item)
        // The listener is replaced on each bind, so a reused row always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            navigateAndTrack(item, this, it)
        }
    }

    open fun bindSellPointStyle(titleView: TextView, item: RecommendDO.Item) {

    }

    open fun getCardType(): String {
        return "list_search_industry_recommend_card_dianhoutui"
    }

    companion object {
        private fun navigateAndTrack(item: RecommendDO.Item, adapter: RecommendCardAdapter, view: View) {
            // A missing link ends the click with neither navigation nor click tracking.
            val linkUrl = item.linkUrl ?: return
            Navn.from().to(Uri.parse(linkUrl))
            if (adapter.trackListener != null) {
                adapter.trackListener.trackOfferClick(item.trackInfo)
            }
        }
    }
}
