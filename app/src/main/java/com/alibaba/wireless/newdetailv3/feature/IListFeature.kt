/*
 * Attach and detach hooks for list features, both doing nothing by default.
 */
package com.alibaba.wireless.newdetailv3.feature

import androidx.recyclerview.widget.RecyclerView

interface IListFeature {
    fun attachList(view: RecyclerView) {
    }

    fun detachList() {
    }
}
