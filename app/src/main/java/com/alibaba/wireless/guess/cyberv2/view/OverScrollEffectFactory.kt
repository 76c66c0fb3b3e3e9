/*
 * Supplies a RecyclerView edge-effect factory that returns the one injected EdgeEffect for bottom
 * overscroll and the default effect for every other edge.
 */
package com.alibaba.wireless.guess.cyberv2.view

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView

class OverScrollEffectFactory(private val overScrollEffect: EdgeEffect): RecyclerView.EdgeEffectFactory() {
  override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
    return if (direction == DIRECTION_BOTTOM) {
      overScrollEffect
    } else {
      super.createEdgeEffect(view, direction)
    }
  }
}
