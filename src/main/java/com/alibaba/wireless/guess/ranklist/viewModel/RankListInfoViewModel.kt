/*
 * Keeps the category list and the selected index, and derives the selected item by looking that
 * index up in the list as it stands when the index emits.
 */
package com.alibaba.wireless.guess.ranklist.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.alibaba.wireless.guess.ranklist.constants.RankListType
import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem

class RankListInfoViewModel : ViewModel() {

    var goodsTypeList: List<GoodsTypeItem> = listOf()

    // 选中的index
    val selectedIndex = MutableLiveData<Int>()

    // 选中的item
    val selectedItem: LiveData<GoodsTypeItem?> =
        Transformations.map(selectedIndex) {
            // An out-of-range index yields null instead of throwing.
            goodsTypeList.getOrNull(it)
        }

    var rankListType = RankListType.NONE

    // 是否为最后一个列表
    fun isLastGoodsType(): Boolean {
        // With no value this gives false. With 3 items, index 2 or more counts as last. An empty
        // list makes every index last, because size - 1 is -1.
        return selectedIndex.value?.let {
            return it >= goodsTypeList.size -1
        } ?: false
    }
}
