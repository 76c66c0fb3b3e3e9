/*
 * Shows a popup as wide as the screen that holds a vertical list of first-level categories and
 * their child entries, built from a JSON array by CategoryDataManager. The constructor inflates
 * the layout, sets how the window handles touches and attaches the adapter. setData depends on
 * that adapter, and each call with a non-null array replaces the rows shown.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.R
import com.alibaba.wireless.home.findfactory.view.filterv2.adapter.AllFirstCategoryAdapter
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllFirstCategoryItemModel
import com.alibaba.wireless.kebase.extensions.init

class AllFirstCategoryPopWindow(val context: Context) : PopupWindow(context) {

    var recycleView: RecyclerView
    lateinit var allFirstCategoryAdapter: AllFirstCategoryAdapter//一级联动筛选整理适配器
    var mListData: ArrayList<AllFirstCategoryItemModel> = arrayListOf()

    init {
        val popView: View =
            LayoutInflater.from(context).inflate(R.layout.pop_window_find_factory_first_category, null)
        recycleView = popView.findViewById(R.id.pop_window_find_factory_first_category_rc)
        // Tapping the layout's background view also closes the popup, as outside touches do.
        popView.findViewById<View>(R.id.view_bg).setOnClickListener {
            dismiss()
        }

        width = context.resources.displayMetrics.widthPixels
        contentView = popView

        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        // PopupWindow needs a non-null background before outside touches can dismiss it, and a
        // transparent one keeps the layout's own look.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //初始化列表视图
        initContent()
    }

    private fun initContent() {
        // The adapter starts with the empty mListData, so no rows appear until setData is called.
        allFirstCategoryAdapter = AllFirstCategoryAdapter(mListData)
        recycleView.init(allFirstCategoryAdapter, LinearLayoutManager(context))
    }


    //设置数据
    fun setData(jsonArr: JSONArray?) {
        // A null array leaves the current rows as they are.
        if (jsonArr != null) {
            // mListData is pointed at a new list rather than filled in place, so the adapter
            // learns of the new rows only through resetData.
            mListData = CategoryDataManager.formatAllFirstCategoryModel(jsonArr)
            allFirstCategoryAdapter.resetData(mListData)
        }
    }
}
