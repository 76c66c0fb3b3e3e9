package com.alibaba.wireless.flipper.components

import android.view.View

import com.alibaba.wireless.flipper.protocol.ILifecycle
import com.alibaba.wireless.flipper.protocol.OnUserVisibleHintChange

/**
 * One card of the flipper: it makes its view once (createView) and shows each data item bound to
 * it (bindData). The view holder passes on the lifecycle steps and the visibility hint; a card
 * overrides the ones it needs, the others do nothing.
 */
abstract class CardComponent<T> : ILifecycle, OnUserVisibleHintChange {

    abstract fun createView(): View

    abstract fun bindData(data: T)

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onVisibleHint(isVisible: Boolean) {
    }
}
