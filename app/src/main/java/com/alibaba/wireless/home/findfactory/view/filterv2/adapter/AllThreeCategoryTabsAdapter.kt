/*
 * Renders tab rows, showing a selected row's title in bold on white and the others in normal
 * weight on light grey. Tapping an unselected row makes it the only selected item, passes its
 * index to changeList and redraws the whole list, while tapping the selected row does nothing.
 * Selection is kept in each model's isSelect flag inside mListData.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryTabsModel
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder

import java.util.ArrayList

class AllThreeCategoryTabsAdapter(var mListData: ArrayList<AllThreeCategoryTabsModel>,
                                  var changeList: (Int) -> Unit
) : BaseNormalAdapter<AllThreeCategoryTabsModel>(mListData) {

    companion object {
        init {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage")
        }
    }

    override fun bindViewHolder(holder: ViewHolder, item: AllThreeCategoryTabsModel, position: Int) {
        val titleTv = holder.getView(R.id.item_find_factory_all_three_category_tabs_title_tv) as TextView
        // A null title clears the text, so a recycled TextView never keeps the text it already
        // shows.
        if (item.titleName != null){
            titleTv.text = item.titleName
        } else {
            titleTv.text = ""
        }
        if (item.isSelect) {
            titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
        }else{
            titleTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            holder.itemView.setBackgroundColor(Color.parseColor("#f5f5f5"))
        }
        // The click handler reads the model back from this tag so it can ignore taps on the row
        // that is already selected.
        holder.itemView.setTag(item)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val tabModel = v.tag as AllThreeCategoryTabsModel
                if (tabModel.isSelect) return

                updateSelect(item)
            }
        })
    }

    /**
     * Matches by ==, which for this model class is identity, so at most one item ends up selected
     * and all others are cleared. If nothing matches, index stays 0.
     */
    private fun updateSelect(tabModel: AllThreeCategoryTabsModel) {
        var index = 0
        for (i in 0 until mListData.size){
            var tempTabModel = mListData.get(i)
            if (tempTabModel == tabModel && !tempTabModel.isSelect){
                tempTabModel.isSelect = true
                index = i
            }else {
                tempTabModel.isSelect = false
            }
        }
        // The index is reported before the redraw; for example, tapping the third of four rows
        // selects index 2 and passes 2.
        changeList(index)
        notifyDataSetChanged()
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_find_factory_all_three_category_tabs
    }
}
