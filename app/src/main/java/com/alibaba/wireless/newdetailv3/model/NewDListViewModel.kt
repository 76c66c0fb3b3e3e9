/*
 * Mirrors a list and a selected index from an external owner and derives the component at that
 * index; it is recomputed when either one changes, so the order of their updates does not matter.
 */
package com.alibaba.wireless.newdetailv3.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newdetailv3.viewbinding.ListDataOwner
import logging.AppLog

class NewDListViewModel : ViewModel() {
    private val itemListMediator = MediatorLiveData<List<Component>>()
    val itemListLive : LiveData<List<Component>> = itemListMediator
    private val currentIndexMediator = MediatorLiveData<Int>()
    val currentIndexLive : LiveData<Int> = currentIndexMediator
    val currentItemLive : LiveData<Component>

    init {
        val currentItemMediator = MediatorLiveData<Component>()
        // An index outside the list, such as 5 for three items, gives null.
        currentItemMediator.addSource(currentIndexLive) {index->
            currentItemMediator.value = itemListLive.value?.getOrNull(index)
            AppLog.logDebug("NewDListViewModel", "index update: $index, currentItem is ${currentItemMediator.value?.data?.getString("offerId")}")
        };
        // Until an index arrives, -1 makes getOrNull return null instead of the first item.
        currentItemMediator.addSource(itemListLive) {itemList->
            currentItemMediator.value = itemList?.getOrNull(currentIndexLive.value?: -1)
        };
        currentItemLive = currentItemMediator
    }

    /**
     * Sources are only added here, never removed; the mediators pull values from them only while
     * they themselves have active observers.
     */
    fun setDataOwner(source : ListDataOwner) {
        itemListMediator.addSource(source.itemList) {
            itemListMediator.value = it
        }
        currentIndexMediator.addSource(source.currentIndex) {
            currentIndexMediator.value = it
        }
    }
}
