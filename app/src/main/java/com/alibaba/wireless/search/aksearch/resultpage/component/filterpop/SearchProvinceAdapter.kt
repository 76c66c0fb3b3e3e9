/*
 * Renders a list of PropertyValue filter options in one of two layouts, chosen per item by its
 * key. Complex rows show a shared header (visible only on the first row), a title, an optional
 * description and an image. Tapping a complex row flips its selected flag and recolours it in
 * place. Plain rows show only a title, carry their position as the view tag and pass clicks to the
 * supplied listener. setSelectItem toggles a row by position and redraws every row; resetData
 * stores the header name and link before swapping in new data.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Nav
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder
import java.util.ArrayList

/**
 * mListData is read directly by getItemViewType and setSelectItem, and onClickListener is wired
 * only to plain rows.
 */
class SearchProvinceAdapter(var mListData: ArrayList<PropertyValue>, var onClickListener: View.OnClickListener) : BaseNormalAdapter<PropertyValue>(mListData) {

    private val ITEM_TYPE_COMPLEX = 1
    private var ITEM_TYPE_TEXT = 0
    private var mHeaderName: String? = null
    private var mHeaderLinkUrl: String? = null

    /**
     * The view type comes from getItemViewType: 1 selects the complex layout, and any other value
     * selects the province layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == ITEM_TYPE_COMPLEX) {
            R.layout.ak_item_pop_filter_selector_complex
        } else {
            R.layout.ak_item_pop_filter_selector_province
        }
    }

    /**
     * The position must be within mListData, because ArrayList.get throws for an out-of-range
     * index.
     */
    override fun getItemViewType(position: Int): Int {
        var type = ITEM_TYPE_TEXT
        if (mListData != null) {
            // items with this key use the complex layout
            if (mListData!!.get(position).key == "multi_meta_id") {
                type = ITEM_TYPE_COMPLEX
            }
        }
        return type
    }

    override fun bindViewHolder(holder: ViewHolder, item: PropertyValue, position: Int) {
        // The type is recomputed from the position, so binding always matches the layout that
        // getLayoutId chose for this row.
        if (getItemViewType(position) == ITEM_TYPE_COMPLEX) {
            if (mHeaderName != null) {
                holder.setText(R.id.tv_search_filter_child_title, mHeaderName!!)
            }
            // Holders are recycled, so the header must be explicitly shown on row 0 and hidden on
            // every other row.
            if (position == 0) {
                holder.visible(R.id.rl_title_filter_selector)
            } else {
                holder.gone(R.id.rl_title_filter_selector)
            }
            val title = item.title
            if (title != null) {
                holder.setText(R.id.item_search_pop_city_right_child_title_tv, title)
            }
            // A null or empty description hides the view, so a reused holder never shows an
            // earlier row's text.
            if (TextUtils.isEmpty(item.desc)) {
                holder.gone(R.id.item_search_pop_city_right_child_light_tv)
            } else {
                val desc = item.desc
                if (desc != null) {
                    holder.visible(R.id.item_search_pop_city_right_child_light_tv)
                            .setText(R.id.item_search_pop_city_right_child_light_tv, desc)
                }
            }
            var imageView: AlibabaImageView = holder.getView(R.id.item_search_pop_city_main_image) as AlibabaImageView
            val image = item.image
            if (image != null) {
                imageView.setImageUrl(image)
            }
            // Colour is set on every bind: orange when selected, dark grey otherwise.
            if (item.selected) {
                holder.setTextColor(R.id.item_search_pop_city_right_child_title_tv, "#FF4000")
            } else {
                holder.setTextColor(R.id.item_search_pop_city_right_child_title_tv, "#222222")
            }
            holder.itemView.setTag(item)
            // The flag is flipped on the model and this holder is recoloured directly. The adapter
            // is not notified and onClickListener is not called, so the selection lives only in
            // the PropertyValue objects.
            holder.itemView.setOnClickListener { v ->
                item.selected = !item.selected
                if (item.selected) {
                    holder.setTextColor(R.id.item_search_pop_city_right_child_title_tv, "#FF4000")
                } else {
                    holder.setTextColor(R.id.item_search_pop_city_right_child_title_tv, "#222222")
                }
            }
            // The "more" link navigates only when resetData supplied a non-null header link.
            holder.setClickListener(R.id.tv_search_filter_child_more) {
                var headerLink = mHeaderLinkUrl
                if (headerLink != null) {
                    Nav.from(null).to(Uri.parse(headerLink))
                }
            }
        } else {
            val title = item.title
            if (title != null) {
                holder.setText(R.id.item_search_pop_province_title_tv, title)
            }
            if (item.selected) {
                holder.setTextColor(R.id.item_search_pop_province_title_tv, "#FF4000")
            } else {
                // Unselected plain rows use a lighter grey than complex rows.
                holder.setTextColor(R.id.item_search_pop_province_title_tv, "#666666")
            }
            var view = holder.getView(R.id.item_search_pop_filter_province) as LinearLayout
            // The position tag lets the shared onClickListener identify the tapped row, for
            // example to pass it to setSelectItem.
            view.setTag(position)
            holder.setClickListener(R.id.item_search_pop_filter_province, onClickListener)
        }
    }

    /**
     * The header fields are assigned before the base resetData receives the list, so they are in
     * place for any rebinding that follows.
     */
    fun resetData(headerName: String?, headerLinkUrl: String?, data: ArrayList<PropertyValue>) {
        mHeaderName = headerName
        mHeaderLinkUrl = headerLinkUrl
        resetData(data)
    }

    fun setSelectItem(position: Int) {
        // Out-of-range positions such as -1 or size are ignored. This toggles rather than sets, so
        // two calls on the same position restore the original state.
        if (position in 0..this.mListData.size-1) {
            mListData.get(position).selected = !mListData.get(position).selected
            notifyDataSetChanged()
        }
    }
}
