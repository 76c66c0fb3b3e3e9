/*
 * Forwards each tap on a list item to manager.notifyInsertCard with the host RecyclerView and the
 * tapped adapter position; long presses are ignored.
 */
package com.alibaba.wireless.detail_ng.components.nestedview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.cybertron.widget.BaseRvItemClickListener

/**
 * 点击跟踪监听器，用于插卡机制
 */
class NestedItemClickListener(private val manager: NestedViewManager, private val hostView: View?) :
    BaseRvItemClickListener.OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        manager.notifyInsertCard(hostView as RecyclerView, position)
    }

    override fun onLongItemClick(view: View?, position: Int) {
        // 不处理长按
    }

}
