/*
 * Adds a full-screen debug overlay on an Activity's decor view: a three-column grid of debug
 * buttons, an info text, and a toggle button that shows or hides both. insert wires up the grid
 * and toggle, then attaches the overlay, and register replaces the buttons shown. The enabled flag
 * lives in the companion object, so it is shared by every overlay, and a new one opens in the
 * state the last was left in.
 */
package com.alibaba.wireless.newdetailv2.debug

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil

class DebugOverlayView(context: Context) : FrameLayout(context) {
  private val root by lazy {
    LayoutInflater.from(
      context
    ).inflate(R.layout.layout_debug_overlay, this, true)
  }

  val list: RecyclerView by lazy {
    root.findViewById<View>(R.id.debug_list) as RecyclerView
  }

  private val adapter: DebugAdapter = DebugAdapter()

  val textView: TextView by lazy {
    root.findViewById<View>(R.id.newd_info) as TextView
  }

  private val btn by lazy {
    root.findViewById<View>(R.id.debug_btn) as Button
  }

  fun insert(activity: Activity) {
    initView()
    val parent = activity.window.decorView
    // If the decor view is not a ViewGroup, nothing is attached and the overlay stays off screen.
    if (parent is ViewGroup) {
      parent.addView(
        this, ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
        )
      )
    }
  }

  private fun initView() {
    list.layoutManager = GridLayoutManager(context, 3)
    list.adapter = adapter
    list.addItemDecoration(ItemSpacingDecoration())
    btn.setOnClickListener {
      onToggleClick(
        this,
        it
      )
    }
    // Restores the shared enabled state, which starts out false, so the first overlay opens
    // collapsed.
    if (isEnable) {
      show()
    } else {
      hide()
    }
  }

  /**
   * Clears the old items and rebinds the whole grid; an empty list leaves the grid empty.
   */
  fun register(list: List<DebugButton>) {
    adapter.items.clear()
    adapter.items.addAll(list)
    adapter.notifyDataSetChanged()
  }

  private fun hide() {
    list.visibility = View.GONE
    textView.visibility = View.GONE
    btn.text = "debug开启"
    // Stores the state in the shared flag so later overlays start hidden too.
    isEnable = false
  }

  private fun show() {
    list.visibility = View.VISIBLE
    textView.visibility = View.VISIBLE
    btn.text = "debug关闭"
    isEnable = true
  }

  class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State
    ) {
      super.getItemOffsets(
        outRect,
        view,
        parent, state
      )
      // Each side gets 10dp, so neighbouring buttons end up 20dp apart and outer buttons 10dp from
      // the edge.
      outRect.left = DensityUtil.dp2px(10f)
      outRect.top = DensityUtil.dp2px(10f)
      outRect.right = DensityUtil.dp2px(10f)
      outRect.bottom = DensityUtil.dp2px(10f)
    }
  }

  companion object {
    /**
     * A static flag shared across instances and activities for the life of the process.
     */
    private var isEnable: Boolean = false

    private fun onToggleClick(manager: DebugOverlayView, view: View) {
      toggleListVisibility(
        manager,
        view
      )
    }

    private fun toggleListVisibility(manager: DebugOverlayView, view: View) {
      // Decides from the list's current visibility rather than from isEnable, then show or hide
      // brings the flag back in line.
      if (manager.list.visibility == View.VISIBLE) {
        manager.hide()
      } else {
        manager.show()
      }
    }
  }

}
