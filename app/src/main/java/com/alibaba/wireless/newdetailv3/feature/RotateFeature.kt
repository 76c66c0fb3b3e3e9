/*
 * Enables rotation on at most one RotateChild found in the list, the one inside the top item. An
 * attach listener picks it when a view holding one attaches at position 0 or at the first visible
 * position. The scroll listener re-checks the first visible item whenever scrolling stops. Both
 * disable the previous child before enabling the new one and skip the switch when the new child is
 * the same object.
 */
package com.alibaba.wireless.newdetailv3.feature

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.newdetailv3.component.rotate.RotateChild
import java.lang.ref.WeakReference

class RotateFeature : IListFeature {
    private var recyclerView: RecyclerView? = null
    private val scrollListener = RotateScrollListener()
    private var attachListener: RotateAttachListener? = null
    /**
     * Currently enabled child, held weakly; get() returns null once the view is collected, and the
     * comparisons below then treat it as a new child.
     */
    private var rotateChild: WeakReference<RotateChild>? = null

    /**
     * Depth-first search that returns the view itself, or else the first RotateChild among its
     * descendants in child-index order, or null.
     */
    private fun findRotateChild(view: View): RotateChild? {
        if (view is RotateChild) return view
        if (view is ViewGroup) {
            for (i in 0..<view.childCount) {
                val childAt = view.getChildAt(i) ?: continue
                val rotateChild = findRotateChild(childAt)
                if (rotateChild != null) {
                    return rotateChild
                }
            }
        }
        return null;
    }

    override fun attachList(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        val attachListener = RotateAttachListener(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
        this.attachListener = attachListener
    }

    /**
     * Removes both listeners; the enabled child keeps its current rotate state.
     */
    override fun detachList() {
        recyclerView?.also { it.removeOnScrollListener(scrollListener) }
        attachListener?.also { recyclerView?.removeOnChildAttachStateChangeListener(it) }
        recyclerView = null
    }

    private inner class RotateScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // If the first visible item holds no RotateChild, the previously enabled child stays
            // enabled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 滑动结束，判断是否需要开放旋转能力
                val firstPosition = (this@RotateFeature.recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                val firstChild = firstPosition?.let {
                    (this@RotateFeature.recyclerView?.layoutManager as? LinearLayoutManager)?.findViewByPosition(it)
                }
                val target = if (firstChild != null) {
                    findRotateChild(firstChild)
                } else {
                    null
                }
                if (target != null) {
                    if (target != rotateChild?.get()) {
                        rotateChild?.get()?.setRotateEnable(false)
                        rotateChild = WeakReference(target.also { it.setRotateEnable(true) })
                    }
                }
            }
        }
    }

    private inner class RotateAttachListener(private val recyclerView: RecyclerView) : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // 拿不到 position 时跳过
            val position = linearLayoutManager.getPosition(view).let {
                if (it == -1) {
                    return
                } else {
                    it
                }
            }
            val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val rotateChild = findRotateChild(view) ?: return
            // Only the top item qualifies, meaning position 0 or whatever
            // findFirstVisibleItemPosition reports at the moment of attaching.
            if (position == 0 || position == firstPosition) {
                if (rotateChild != this@RotateFeature.rotateChild?.get()) {
                    this@RotateFeature.rotateChild?.get()?.setRotateEnable(false)
                    rotateChild.also { this@RotateFeature.rotateChild = WeakReference(it.also { it.setRotateEnable(true) }) }
                }
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }

    }
}
