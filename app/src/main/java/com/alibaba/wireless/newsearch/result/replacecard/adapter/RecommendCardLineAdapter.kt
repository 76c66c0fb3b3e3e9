package com.alibaba.wireless.newsearch.result.replacecard.adapter

import android.net.Uri
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDO
import com.alibaba.wireless.newsearch.result.replacecard.viewmodel.RecommendCardViewModel
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder

import java.util.ArrayList

/**
 * Binds RecommendDO.Item rows for the list layout: title text from sellPoint, offer image, price
 * symbol and price, and a click that opens the item's link. Each bind also reports an exposure
 * through the optional view model. The open hooks let a subclass change one step of the bind (the
 * bind itself, the price, title styling, the layout or the exposure name) without rewriting the
 * rest.
 */
open class RecommendCardLineAdapter(
    private val viewModel: RecommendCardViewModel?,
    private val mListData: ArrayList<RecommendDO.Item> = arrayListOf()
) : BaseNormalAdapter<RecommendDO.Item>(mListData) {

    /**
     * Fetched once when the adapter is built and shared by all rows.
     */
    private val imageService: ImageService =
        ServiceManager.get(ImageService::class.java)

    override fun bindViewHolder(holder: ViewHolder, item: RecommendDO.Item, position: Int) {
        initViewHolder(holder, item, position)
        initPriceTv(holder, item)
        // Runs after the views are filled. With a null view model, nothing is tracked.
        viewModel?.exposeView(item.trackInfo, getExposeViewName())
    }

    protected open fun initViewHolder(holder: ViewHolder, item: RecommendDO.Item, position: Int) {
        val title = holder.getView<TextView>(R.id.title)
        val icon = holder.getView<AlibabaImageView>(R.id.shop)
        title.text = item.sellPoint
        imageService.bindImage(icon, item.offerPicUrl)
        // Called on every bind after the text is set, so the hook can restyle a recycled view for
        // the current item.
        changeTitleFontSize(title, item)
        // The listener is replaced on each bind, so a recycled row opens its current item. If
        // linkUrl is null, a click does nothing and is not tracked.
        holder.itemView.setOnClickListener { view ->
            item.linkUrl?.run {
                Navn.from().to(Uri.parse(this))
                if (viewModel != null) {
                    // The click is tracked only after navigation has started.
                    viewModel.trackItemViewClick(item.trackInfo)
                }
            }
        }
    }

    protected open fun initPriceTv(holder: ViewHolder, item: RecommendDO.Item) {
        val priceSymbol = holder.getView<TextView>(R.id.price_symbol)
        val priceTv = holder.getView<TextView>(R.id.price)
        priceSymbol.text = item.priceSymbol
        // The item's price strings are shown as they come, with no formatting.
        priceTv.text = item.price
    }


    override fun getLayoutId(viewType: Int): Int {
        return R.layout.list_search_recommend_card_itemview
    }

    // The line layout keeps the default title style.
    protected open fun changeTitleFontSize(textView: TextView, item: RecommendDO.Item) {
    }

    //曝光点位 标识
    protected open fun getExposeViewName(): String {
        return "list_search_industry_recommend_card_dianhoutui"
    }

    companion object {
        const val TAG: String = "RecommendCardLineAdapter"
    }
}
