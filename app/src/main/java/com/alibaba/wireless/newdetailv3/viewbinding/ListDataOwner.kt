/*
 * Exposes a list's current item index and its components as read-only LiveData.
 */
package com.alibaba.wireless.newdetailv3.viewbinding

import androidx.lifecycle.LiveData
import com.alibaba.wireless.cyber.v2.model.Component

interface ListDataOwner {
    val currentIndex: LiveData<Int?>
    val itemList: LiveData<List<Component>>
}
