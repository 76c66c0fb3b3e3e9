/*
 * Hooks a feature onto a RecyclerView; detachList defaults to doing nothing.
 */
package com.alibaba.wireless.home.newb.newDetail

import androidx.recyclerview.widget.RecyclerView

interface IListFeature {

    fun attachList(list: RecyclerView)

    fun detachList() {
    }

}
