/*
 * A contract for expandable content: it builds its view, applies the expand state and reports its
 * item count.
 */
package com.alibaba.wireless.aisearch.view.summary

import android.content.Context
import android.view.View

interface IContentView {

  fun onCreateView(context: Context): View

  fun updateExpandState(context: Context, isExpand: Boolean)

  fun getListSize(): Int

}
