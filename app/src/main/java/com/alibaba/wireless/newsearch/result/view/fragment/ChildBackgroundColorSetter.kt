package com.alibaba.wireless.newsearch.result.view.fragment

import android.view.View

/**
 * Function reference to View.setBackgroundColor, used in ChildFragment.onViewCreated.
 */
class ChildBackgroundColorSetter(
    private val target: View
) : (Int) -> Unit {

    /**
     * The color is passed to View.setBackgroundColor unchanged.
     */
    override fun invoke(color: Int) {
        target.setBackgroundColor(color)
    }
}
