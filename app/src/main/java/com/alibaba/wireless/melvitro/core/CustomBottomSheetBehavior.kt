package com.alibaba.wireless.melvitro.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The chat pages' sheet behavior, named in their layouts; the pages drive it through the
 * bottom-sheet API (state, callbacks, peek height, half-expanded ratio, dragging, skipping the
 * collapsed state).
 */
class CustomBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
