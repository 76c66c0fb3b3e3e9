/*
 * Base for ViewPager2 page-change listeners that report to one shared Callback; subclasses read
 * mCallback, which stays null until setCallback is called.
 */
package com.alibaba.wireless.flipper.container.pagehook

import androidx.viewpager2.widget.ViewPager2

abstract class PageChangeHook : ViewPager2.OnPageChangeCallback() {
    protected var mCallback: Callback? = null

    open fun setCallback(callback: Callback?) {
        mCallback = callback
    }

    interface Callback {

        fun onSelected(position: Int, itemData: Any?)


        fun onSelectHintChange(hintPosition: Int, inHint: Boolean)


        fun onLoadMore()

    }


}
