/*
 * Tracks the selected position within a list of goods and exposes the item at that position as
 * LiveData.
 */
package app.ranklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.alibaba.wireless.guess.ranklist.constants.RankListType
import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem

class RankListViewModel : ViewModel() {
    var goods: List<GoodsTypeItem> = listOf()
    val index = MutableLiveData<Int>()
    /**
     * Recomputed only when index changes, not when goods is reassigned; an out-of-range index
     * yields null.
     */
    val currentItem: LiveData<GoodsTypeItem?> = Transformations.map(index) { index -> goods.getOrNull(index) }
    var rankListType: RankListType = RankListType.NONE

    fun isLastIndex(): Boolean {
        // False while index is unset; with empty goods the bound is -1, so any index counts as
        // last.
        return (index.value ?: return false) >= goods.size - 1
    }
}
