/*
 * Sets a view's background to transparent or to white.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.graphics.Color
import android.view.View

fun View.setBackgroundTransparent(backgroundTransparent: Boolean) {
  setBackgroundColor(if (backgroundTransparent) Color.TRANSPARENT else Color.WHITE)
}

fun View.setBackgroundWhite() {
  setBackgroundTransparent(false)
}
