/*
 * Mirrors a ListDataOwner's item list and current index into LiveData and derives the current item
 * from the two. Observers of currentItemLive get a new value whenever either the list or the index
 * changes.
 */
package com.alibaba.wireless.home.newb.newDetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.wireless.cyber.v2.model.Component

import logging.AppLog

class NewDListViewModel : ViewModel() {
    companion object {
        const val TAG = "NewDListViewModel"
    }

    private val _itemListLive = MediatorLiveData<List<Component>>()
    val itemListLive: LiveData<List<Component>> = _itemListLive

    private val _currentIndexLive = MediatorLiveData<Int>()
    val currentIndexLive: LiveData<Int> = _currentIndexLive

    /**
     * Recomputed from both sources, so the value stays consistent whichever one changes last. A
     * missing list, an unset index (treated as -1) or an index out of range gives null. For
     * example, with 3 items and index 5, getOrNull returns null.
     */
    val currentItemLive: LiveData<Component?> = MediatorLiveData<Component?>().apply {
        addSource(currentIndexLive, {
            this.value = itemListLive.value?.getOrNull(it)
        })
        addSource(itemListLive, {
            val currentIndex = currentIndexLive.value ?: -1
            this.value = it?.getOrNull(currentIndex)
        })
    }

    private fun logInfo() {
        AppLog.logInfo(TAG, "currentDataChanged:${currentIndexLive.value},  ${currentItemLive.value?.data?.getString("imageColor")}")
    }

    /**
     * Sources are added, not replaced. A second owner therefore adds its LiveData alongside the
     * first one's, and both keep pushing values into the same mediators.
     */
    fun setDataOwner(source: ListDataOwner) {
        _itemListLive.addSource(source.itemList, {
            _itemListLive.value = it
            logInfo()
        })
        _currentIndexLive.addSource(source.currentIndex, {
            _currentIndexLive.value = it
            logInfo()
        })
    }


}
