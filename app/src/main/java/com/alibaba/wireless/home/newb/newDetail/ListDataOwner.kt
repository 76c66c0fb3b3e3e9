/*
 * Exposes an observable component list and current position, plus a request to advance.
 */
package com.alibaba.wireless.home.newb.newDetail

import androidx.lifecycle.LiveData
import com.alibaba.wireless.cyber.v2.model.Component

interface ListDataOwner {
    fun needScrollToNext(fromAudioLoad:Boolean=true)
    val itemList: LiveData<List<Component>>
    val currentIndex: LiveData<Int>
}
