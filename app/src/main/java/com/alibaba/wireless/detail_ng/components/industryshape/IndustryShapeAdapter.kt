/*
 * Binds a list of IndustryShapeItemModel entries to RecyclerView rows of three kinds, chosen by
 * each item's itemType: 0 is a main media tile, 1 a SKU tile and 2 a placeholder. getItemViewType
 * feeds onCreateViewHolder, which inflates the layout for that type and passes the type to
 * ViewHolder so it looks up only that layout's views; onBindViewHolder then fills them. Type 0 and
 * 1 tiles put their model in the container's tag and share the one click listener passed in, so
 * the listener can find the tapped item from the view.
 */
package com.alibaba.wireless.detail_ng.components.industryshape

import android.annotation.SuppressLint
import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.taobao.tao.image.ImageStrategyConfig
import com.taobao.uikit.extend.feature.features.PhenixOptions
import com.taobao.uikit.extend.feature.view.TUrlImageView

class IndustryShapeAdapter(items: ArrayList<IndustryShapeItemModel>?, clickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * May be null; then the count is zero and every position reports type 2.
     */
    private val items = items
    /**
     * Shared by every tile's container; it receives the container view, whose tag holds the item.
     */
    private val clickListener: View.OnClickListener = clickListener

    @SuppressLint("WrongConstant")
    override fun getItemViewType(position: Int): Int {
        // The placeholder type is the fallback only when there is no list; otherwise the item's
        // own itemType decides, unchecked, so any value can reach onCreateViewHolder.
        var type = 2
        items?.let {
            type =  items!![position].itemType
        }
        return type
    }

    override fun getItemCount(): Int {
        return items?.let { items.size } ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 0 and 1 get their own layouts, while 2 and every unknown value share the
        // placeholder layout; an unknown type then binds nothing, because ViewHolder resolves no
        // views and onBindViewHolder matches no branch.
        val view = when (viewType) {
            0 -> {
                LayoutInflater.from(viewGroup.context).inflate(R.layout.od_ng_item_industry_main_for_selector_view, viewGroup, false)
            }
            1 -> {
                LayoutInflater.from(viewGroup.context).inflate(R.layout.od_ng_item_industry_sku_for_selector_view, viewGroup, false)
            }
            2 -> {
                LayoutInflater.from(viewGroup.context).inflate(R.layout.od_ng_item_industry_placeholder_for_selector_view, viewGroup, false)
            }
            else -> {
                LayoutInflater.from(viewGroup.context).inflate(R.layout.od_ng_item_industry_placeholder_for_selector_view, viewGroup, false)
            }
        }
        // Passing viewType lets the holder resolve only the ids present in this layout.
        return ViewHolder(view, viewType)
    }

    @SuppressLint("WrongViewCast", "WrongConstant")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val type = getItemViewType(position)
        val item = items!![position]
        if (type == 0 || 1 == type) {
            // One of the two backgrounds is set on every bind, so a recycled holder never keeps a
            // previous row's selection state.
            if (item.isSelect) {
                viewHolder.getItemContainer()?.setBackgroundResource(R.drawable.od_ng_shape_industry_selector_view_item_selector_bg)
            } else {
                viewHolder.getItemContainer()?.setBackgroundResource(R.drawable.od_ng_shape_industry_selector_view_item_normal_bg)
            }
            val pageItem = item.pageItem
            // Videos show their cover image; any other media type uses mediaUrl directly as the
            // image source.
            var url: String? = if ("video" == pageItem.type) {
                pageItem.coverImage
            } else {
                pageItem.mediaUrl
            }
            viewHolder.getItemImage()?.setStrategyConfig(ImageStrategyConfig.Builder("od_banner_index", "30012").build())
            val phenixOptions = PhenixOptions().preloadWithSmall(true).scaleFromLarge(true)
            viewHolder.getItemImage()?.let { it.setFadeIn(true) }
            // An empty or null URL hides the image, and the other branch makes it visible again
            // for recycled holders.
            if (TextUtils.isEmpty(url)) {
                viewHolder.getItemImage()?.let { it.visibility = View.GONE }
            } else {
                viewHolder.getItemImage()?.let { it.setImageUrl(url, phenixOptions) }
                viewHolder.getItemImage()?.let { it.visibility = View.VISIBLE }
            }
            // The tag carries the model so the shared listener can tell which item was tapped.
            viewHolder.getItemContainer()?.let { it.tag = item }
            viewHolder.getItemContainer()?.let { it.setOnClickListener(clickListener) }
            // Hot-SKU badge visibility is toggled only for SKU tiles, following pageItem.isHotSku.
            if (1 == type) {
                if (viewHolder.getHotSkuIcon() != null) {
                    if (pageItem.isHotSku) {
                        viewHolder.getHotSkuIcon()?.let { it.visibility = View.VISIBLE }
                    } else {
                        viewHolder.getHotSkuIcon()?.let { it.visibility = View.GONE }
                    }
                }
                // With an empty name the text is cleared, so a recycled holder does not keep a
                // previous row's SKU name.
                if (!TextUtils.isEmpty(pageItem.skuName)) {
                    viewHolder.getSkuNameText()?.let { it.text = pageItem.skuName }
                } else {
                    viewHolder.getSkuNameText()?.let { it.text = "" }
                }

            }
            // Main tiles swap two views: with no division name the divisionLayout shows and the
            // text hides; with a name the layout hides and the text shows that name.
            if (type == 0) {
                if (TextUtils.isEmpty(item.divisionName)) {
                    viewHolder.getDivisionLayout()?.let { it.visibility = View.VISIBLE }
                    viewHolder.getDivisionText()?.let { it.visibility = View.GONE }
                } else {
                    viewHolder.getDivisionLayout()?.let { it.visibility = View.GONE }
                    viewHolder.getDivisionText()?.let { it.visibility = View.VISIBLE }
                    viewHolder.getDivisionText()?.let { it.text = item.divisionName }
                }
            }
        } else if (2 == type) {
            // Size the placeholder relative to a 375-wide design width
            val screenShape = 375.0
            // Example: if getwidthPixels returns 1080, scaleSize is 2.88, so the width is (6.5 *
            // 2.88).toInt() = 18 and the height is (11.5 * 2.88).toInt() = 33.
            val scaleSize = (DisplayMetrics.getwidthPixels(Resources.getSystem().displayMetrics) / screenShape)
            val lp = viewHolder.getPlaceholderImage()?.layoutParams
            if (lp != null) {
                lp.width = (13 / 2.0 * scaleSize).toInt()
            }
            if (lp != null) {
                lp.height = (23 / 2.0 * scaleSize).toInt()
            }
            // Reassigning layoutParams makes the view request a layout with the new size.
            viewHolder.getPlaceholderImage()?.let { it.layoutParams = lp }
        }

    }

    /**
     * Holds only the views of the layout for its viewType and leaves every other field null, which
     * is why the adapter reaches them through nullable getters and safe calls.
     */
    class ViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        private var placeholderImage: ImageView? = null
        private var itemContainer: ViewGroup? = null
        private var itemImage: TUrlImageView? = null
        private var hotSkuIcon: ImageView? = null
        private var skuNameText: TextView? = null
        private var divisionText: TextView? = null
        private var divisionLayout: LinearLayout? = null

        fun getSkuNameText(): TextView? {
            return skuNameText
        }

        fun getDivisionLayout(): LinearLayout? {
            return divisionLayout
        }

        fun getDivisionText(): TextView? {
            return divisionText
        }

        fun getHotSkuIcon(): ImageView? {
            return hotSkuIcon
        }

        /**
         * Type 0 resolves the division views, type 1 the SKU name and type 2 only the placeholder
         * image; these ids must match the layouts inflated in onCreateViewHolder.
         */
        init {
            when (viewType) {
                0 -> {
                    divisionText = view.findViewById(R.id.item_div_tv) as? TextView
                    divisionLayout = view.findViewById(R.id.item_div_ll) as? LinearLayout
                    itemContainer = view.findViewById<ViewGroup>(R.id.item_rl)
                    itemImage = view.findViewById<TUrlImageView>(R.id.item_iv)
                    hotSkuIcon = view.findViewById<ImageView>(R.id.od_ng_iv_hot_sku)
                }
                1 -> {
                    itemContainer = view.findViewById(R.id.item_rl) as? ViewGroup
                    itemImage = view.findViewById(R.id.item_iv) as? TUrlImageView
                    hotSkuIcon = view.findViewById<ImageView>(R.id.od_ng_iv_hot_sku)
                    skuNameText = view.findViewById<TextView>(R.id.industry_sku_name)
                }
                2 -> {
                    placeholderImage = view.findViewById(R.id.item_placeholder_iv) as? ImageView
                }
            }
        }

        fun getItemImage(): TUrlImageView? {
            return itemImage
        }

        fun getPlaceholderImage(): ImageView? {
            return placeholderImage
        }

        fun getItemContainer(): ViewGroup? {
            return itemContainer
        }

    }
}
