/*
 * This is the grid variant of the recommend card adapter. It reports its own card type, uses the
 * grid item layout, binds only title and image, and can render the sell-point title in bold.
 */
package recommendcard

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDO
import com.alibaba.wireless.search.widget.normaladapter.ViewHolder
import recommend2.RecommendViewModel

class GridRecommendCardAdapter(val trackListener2: RecommendViewModel?) : RecommendCardAdapter(trackListener2, ArrayList<RecommendDO.Item>()) {

    override fun getCardType(): String {
        return "grid_search_industry_recommend_card_dianhoutui"
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.grid_search_recommend_card_itemview
    }

    // Grid cards show no price, so only title and image are bound before tracking
    override fun bindItem(holder: ViewHolder, item: RecommendDO.Item, position: Int) {
        bindTitleAndImage(holder, item, position)
        trackListener2?.trackExposure(item.trackInfo, getCardType())
    }

    /**
     * Left empty so that price views are never written for grid items.
     */
    override fun bindPrice(holder: ViewHolder, item: RecommendDO.Item) {

    }

    /**
     * Holds the layout's original sell-point text size in pixels, and -1 marks it as not yet
     * captured.
     */
    private var defaultSellPointTextSizePx = -1f

    /**
     * The bold style applies only when the item flags it; otherwise the layout's own font is restored.
     */
    override fun bindSellPointStyle(view: TextView, item: RecommendDO.Item) {
        // Captured on the first bind, before any bold styling changes the view, so that later
        // binds of reused views can restore it.
        if (defaultSellPointTextSizePx < 0f) {
            defaultSellPointTextSizePx = view.textSize
        }
        if (item.isSellPointBoldFont) {
            view.textSize = 12f
            view.typeface = Typeface.create(view.typeface, Typeface.BOLD)
        } else {
            // The textSize = 12f assignment above is in sp units, while textSize reads back
            // pixels, so the restore must pass COMPLEX_UNIT_PX.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSellPointTextSizePx)
            view.typeface = Typeface.create(view.typeface, Typeface.NORMAL)
        }
    }
}
