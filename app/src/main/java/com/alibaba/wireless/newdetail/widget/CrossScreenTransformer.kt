/*
 * Makes the following ViewPager2 page slide up from behind the current page when the current index
 * is half-screen, and leaves pages untouched otherwise.
 */
package com.alibaba.wireless.newdetail.widget

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.newdetail.component.NonFullScreenHandler

/**
 * ClassName: CrossScreenTransformer
 */
class CrossScreenTransformer : ViewPager2.PageTransformer{

    private val mTransYOffsetRatio = 0.25f
    var currentPageIndex = -1

    override fun transformPage(page: View, position: Float) {
        val height = page.height

        // currentPageIndex starts at -1, which isNonFullScreen rejects. With height 2000 and
        // position 0.5, a following page gets translationY -250 and translationZ -0.5.
        if (NonFullScreenHandler.isNonFullScreen(
                page.context as Activity,
                currentPageIndex
            ) && position > 0
        ) {
            // 页面位移的差值（当前屏消失时）
            page.translationY = -(mTransYOffsetRatio * height * position)
            page.translationZ = -position
        } else {
            //  页面位移的差值（当前屏占满时）
            page.translationY = 0f
            page.translationZ = 0f
        }
    }

}
