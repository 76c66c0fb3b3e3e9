/*
 * Short View helpers for switching visibility and for attaching an adapter and a layout manager to
 * a RecyclerView. Each visibility setter writes only when the state differs, and
 * visibility(Boolean) maps false to GONE, never to INVISIBLE.
 */
package com.alibaba.wireless.kebase.extensions

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * view 显示的扩展函数
 */
fun View.visible() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

/**
 * view 隐藏的扩展函数
 */
fun View.gone() {
    if (visibility != View.GONE) visibility = View.GONE
}

/**
 * view 隐藏 但 占用位置 的扩展函数
 */
fun View.inVisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

/**
 * view 根据状态显示的扩展函数
 *
 * @param visible 显示状态
 */
fun View.visibility(visible: Boolean) {
    if (visible) visible() else gone()
}

/**
 * 默认线性RecyclerView 扩展函数
 */
fun <VH : RecyclerView.ViewHolder, A : RecyclerView.Adapter<VH>> RecyclerView.init(
    adapter: A,
    layoutManager: LinearLayoutManager = LinearLayoutManager(this.context)
) {
    // The layout manager is set before the adapter. With no argument, a vertical
    // LinearLayoutManager on this view's context is used.
    this.layoutManager = layoutManager
    this.adapter = adapter
}

/**
 * GridLayoutManager 扩展函数
 */
fun <VH : RecyclerView.ViewHolder, A : RecyclerView.Adapter<VH>> RecyclerView.init(
    adapter: A,
    spanCount: Int
) {
    this.layoutManager = GridLayoutManager(this.context, spanCount)
    this.adapter = adapter
}
