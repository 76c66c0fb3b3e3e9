/*
 * Renders a mixed list of Category rows for a category selector, picking one of four row layouts
 * from each item's categoryType. getItemViewType maps the type, getLayoutId turns it into a
 * layout, and bindViewHolder fills the row. Each clickable row view gets the Category as its tag
 * and shares a single onClickListener, so the listener can read the tapped item from the view.
 * Every bind of a top, image-and-text or text-only row also sends an exposure event with the
 * category id and name.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector

import android.text.TextUtils
import android.view.View

import com.alibaba.wireless.R
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.Category
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder
import com.alibaba.wireless.ut.UTLog

/**
 * mListData is handed to BaseNormalAdapter and also read here by position, so both use the same
 * list; items that are not Category fall back to the base view type.
 */
class CategorySelectorAdapter(private var mListData: ArrayList<Any>, private var onClickListener: View.OnClickListener):BaseNormalAdapter<Any>(mListData){
    /**
     * View type codes that getItemViewType returns and getLayoutId and bindViewHolder switch on.
     */
    companion object {
        private const val TYPE_TOP_NORMAL_ITEM = 0          //top 层级 item
        private const val TYPE_BOTTOM_NORMAL_ITEM = 1       //bottom三级列表(图+文) Item
        private const val TYPE_BOTTOM_ONLY_TXT_ITEM = 2     //bottom三级列表Item
        private const val TYPE_BOTTOM_ALL = 3               //点击显示补齐按钮
    }

    /**
     * Maps categoryType 1, 2, 3 and 4 to view types 0, 1, 2 and 3. A null or other categoryType,
     * or a non-Category item, falls through to the base class type, which matches no branch below.
     */
    override fun getItemViewType(position: Int): Int {
        val o = mListData[position]
        if (o is Category){
            if (o.categoryType != null && o.categoryType == 1){
                return TYPE_TOP_NORMAL_ITEM
            }else if (o.categoryType != null && o.categoryType == 2){
                return TYPE_BOTTOM_NORMAL_ITEM
            }else if (o.categoryType != null && o.categoryType == 3){
                return TYPE_BOTTOM_ONLY_TXT_ITEM
            }else if (o.categoryType != null && o.categoryType == 4){
                return TYPE_BOTTOM_ALL
            }
        }
        return super.getItemViewType(position)
    }

    /**
     * Works out the row type again from the position instead of trusting the holder, so the item
     * at that position decides the branch.
     */
    override fun bindViewHolder(holder: ViewHolder, item: Any, position: Int) {
        when(getItemViewType(position)){
            TYPE_TOP_NORMAL_ITEM -> {
                (item as Category).let {
                    // With a null categoryName the row gets no text, tag or click listener, but
                    // the selection styling and exposure event below still run.
                    it.categoryName?.let {
                        holder
                            .setText(R.id.item_category_selector_top_normal_tv, it)
                            .setTag(R.id.item_category_selector_top_normal_tv, item)
                            .setClickListener(R.id.item_category_selector_top_normal_tv, onClickListener)
                    }

                    // The indicator shows only when the item is selected and haveChildCategory is
                    // true. An unselected item always hides it.
                    if (it.isSelect == true){
                        //是否拥有下级分类
                        if (!it.haveChildCategory){
                            holder.gone(R.id.item_category_selector_top_normal_indicator)
                        }else{
                            holder.visible(R.id.item_category_selector_top_normal_indicator)
                        }
                        // The selected colour comes from a colour resource, while the unselected
                        // colour is a literal hex string. Both are needed because a recycled view
                        // keeps the last colour it was given.
                        holder.setTextColor(R.id.item_category_selector_top_normal_tv, R.color.A_orange)
                    }else{
                        holder.gone(R.id.item_category_selector_top_normal_indicator)
                        holder.setTextColor(R.id.item_category_selector_top_normal_tv, "#262626")
                    }
                    // Long?.toString() gives "null" for a missing id. For example, id 123 when
                    // selected gives querycate "123" and selected_querycate "123". When
                    // unselected, selected_querycate is left out.
                    val map = hashMapOf<String, String?>()
                    map["querycate"] = it.categoryId.toString()
                    map["categoryName"] = it.categoryName
                    if (it.isSelect == true){
                        map["selected_querycate"] = it.categoryId.toString()
                    }
                    UTLog.viewExpose("Page_AMNewSNOfferViewController_querycate_true", map)
                }
            }
            TYPE_BOTTOM_NORMAL_ITEM -> {
                (item as Category).let { item ->
                    item.categoryName?.let {
                        // Image, tag, click listener and background are set only when
                        // categoryName is non-null; a null or empty imgUrl
                        // gets the placeholder image.
                        (item.imgUrl ?: "").let { img ->
                            holder
                                .setText(R.id.item_category_selector_bottom_normal_tv, it)
                                .setTag(R.id.item_category_selector_bottom_normal_ll, item)
                                .setClickListener(R.id.item_category_selector_bottom_normal_ll, onClickListener)

                            // This sentinel check runs before imgUrl is looked at, so the more
                            // icon replaces any image URL the item carries.
                            if (item.categoryId == -88L){//显示更多按钮
                                holder.setImageResource(R.id.item_category_selector_bottom_normal_iv, R.drawable.icon_category_more_img)
                            }else{
                                if (TextUtils.isEmpty(img)){
                                    //默认占位图
                                    holder.setImageResource(R.id.item_category_selector_bottom_normal_iv, R.drawable.icon_category_default_img)
                                } else{
                                    holder.setImage(R.id.item_category_selector_bottom_normal_iv, img)
                                }
                            }
                            // Setting both backgrounds explicitly resets a recycled row, so it
                            // does not keep the previous item's selected look.
                            if (item.isSelect){
                                holder.setBackgroundResource(R.id.item_category_selector_bottom_normal_ll,R.drawable.mro_shape_pop_fastener_image_and_text_select_bg)
                            }else{
                                holder.setBackgroundResource(R.id.item_category_selector_bottom_normal_ll,R.drawable.mro_shape_pop_fastener_image_and_text_normal_bg)
                            }
                        }
                    }
                    // Bottom rows report the id under gallopcate instead of querycate. The event
                    // is sent even when categoryName is null and nothing was bound.
                    val map = hashMapOf<String, String?>()
                    map["gallopcate"] = item.categoryId.toString()
                    map["categoryName"] = item.categoryName
                    if (item.isSelect == true){
                        map["selected_querycate"] = item.categoryId.toString()
                    }
                    UTLog.viewExpose("Page_AMNewSNOfferViewController_querycate_true", map)
                }
            }
            // Binds a text-only tag. The TextView itself carries the tag and listener and toggles
            // between the selected and normal background.
            TYPE_BOTTOM_ONLY_TXT_ITEM -> {
                (item as Category).let {
                    it.categoryName?.let {
                        holder
                            .setText(R.id.item_category_selector_bottom_only_tx_tv, it)
                            .setTag(R.id.item_category_selector_bottom_only_tx_tv, item)
                            .setClickListener(R.id.item_category_selector_bottom_only_tx_tv, onClickListener)
                        if (item.isSelect){
                            holder.setBackgroundResource(R.id.item_category_selector_bottom_only_tx_tv, R.drawable.shape_category_selector_bottom_only_txt_selected_bg)
                        }else{
                            holder.setBackgroundResource(R.id.item_category_selector_bottom_only_tx_tv, R.drawable.shape_category_selector_bottom_only_tx_bg)
                        }
                    }
                    val map = hashMapOf<String, String?>()
                    map["gallopcate"] = it.categoryId.toString()
                    map["categoryName"] = it.categoryName
                    if (it.isSelect == true){
                        map["selected_querycate"] = it.categoryId.toString()
                    }
                    UTLog.viewExpose("Page_AMNewSNOfferViewController_querycate_true", map)
                }
            }
            // The expand row binds only its tag and listener, with no text, styling or exposure
            // event.
            TYPE_BOTTOM_ALL -> {
                val category = item as Category
                holder.setClickListener(R.id.item_category_selector_bottom_all_ll, onClickListener)
                holder.setTag(R.id.item_category_selector_bottom_all_ll, category)
            }
        }
    }

    /**
     * Returns 0 for any view type outside the four known codes, including the base class fallback.
     */
    override fun getLayoutId(viewType: Int): Int {
        when(viewType){
            TYPE_TOP_NORMAL_ITEM -> return R.layout.item_category_selector_top_normal
            TYPE_BOTTOM_NORMAL_ITEM -> return R.layout.item_category_selector_bottom_normal
            TYPE_BOTTOM_ONLY_TXT_ITEM -> return R.layout.item_category_selector_bottom_only_txt
            TYPE_BOTTOM_ALL ->  return R.layout.item_category_selector_all
        }
        return 0
    }
}
