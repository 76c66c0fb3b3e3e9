/*
 * Wraps a page view and passes data, visibility and lifecycle events on to the CardComponent
 * attached to it. Every call does nothing until attachComponent runs. Only resume and pause are
 * guarded, so each reaches the component once per transition.
 */
package com.alibaba.wireless.flipper.container

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.flipper.components.CardComponent
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.protocol.ILifecycle
import com.alibaba.wireless.flipper.protocol.OnUserVisibleHintChange

class FlipperViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view), ILifecycle, OnUserVisibleHintChange {

    companion object {
        const val TAG = "FlipperViewHolder"
    }

    private var mAttachedComponent: CardComponent<FlipperComponentData>? = null

    private var mData: FlipperComponentData? = null

    /**
     * Records whether the component was last resumed, so repeated onResume calls reach it once and
     * onPause is forwarded only after a resume.
     */
    private var isResume = false

    /**
     * Replaces any earlier component without sending it any lifecycle call; later events reach
     * only the new one.
     */
    fun attachComponent(component: CardComponent<FlipperComponentData>) {
        this.mAttachedComponent = component
    }

    fun bindData(data: FlipperComponentData) {
        this.mData = data
        mAttachedComponent?.bindData(data)
    }

    override fun onCreate() {
        mAttachedComponent?.onCreate()
    }

    override fun onStart() {
        mAttachedComponent?.onStart()
    }

    override fun onVisibleHint(isVisible: Boolean) {
        mAttachedComponent?.onVisibleHint(isVisible)
    }

    override fun onResume() {
        if (!isResume) {
            mAttachedComponent?.onResume()
            isResume = true
        }
    }

    override fun onPause() {
        if (isResume) {
            mAttachedComponent?.onPause()
            isResume = false
        }
    }

    override fun onStop() {
        mAttachedComponent?.onStop()
    }

    override fun onDestroy() {
        mAttachedComponent?.onDestroy()
    }
}
