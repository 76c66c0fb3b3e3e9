/*
 * A ViewPager whose touch paging can be switched off through canScroll, and which reports each
 * page selection to one callback along with whether the change was made silently. While the user
 * drags, it calls onResume on the fragment of the page coming into view once the drag covers a
 * tenth of a page. setAdapter keeps a typed reference when the adapter is a NavItemPagerAdapter,
 * and onPageScrolled reads the fragments from it; with any other adapter the resume step does
 * nothing.
 */
package com.alibaba.wireless.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.nav3.NavItemPagerAdapter

class ScrollConfigViewpager : ViewPager{
    /**
     * Fraction of a page the drag must cover before the incoming page's fragment is resumed.
     */
    private val DEFAULT_OFFSET = 0.1f
    private var navAdapter: NavItemPagerAdapter? = null
    private var selectedUnit: ((selectedPosition: Int, isSilent: Boolean) -> Unit)? = null
    /**
     * True only while setCurrentItemSilent runs, so the page listener can pass it on to
     * selectedUnit.
     */
    private var isSilent = false
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        addOnPageChangeListener(object:OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // ViewPager calls this from inside setCurrentItem when the item changes, which is why
            // the isSilent flag set around that call is seen here.
            override fun onPageSelected(position: Int) {
                selectedUnit?.invoke(position,isSilent)
            }

        })
    }

    public override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // position is the page at the left edge, so when it equals currentItem the drag pulls in
        // position + 1; e.g. currentItem 2, position 2, offset 0.15 ≥ 0.1 resumes the fragment at
        // index 3 of the nav item values.
        if (currentItem == position) {
            if (positionOffset >= DEFAULT_OFFSET) {
                val f = navAdapter?.getNavItems()?.values?.toList()?.get(position + 1)?.fragment
                f?.onResume()
            }
        } else if (currentItem > position) {// 往前翻
            // The previous page shows by 1 - offset, so offset 0.85 gives 0.15 and resumes the
            // fragment at index position.
            if (1 - positionOffset >= DEFAULT_OFFSET) {
                val f = navAdapter?.getNavItems()?.values?.toList()?.get(position)?.fragment
                f?.onResume()
            }
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    fun setSelectedUnit(selectedUnit:((position: Int, isSilent: Boolean) -> Unit)){
        this.selectedUnit = selectedUnit
    }

    /**
     * smoothScroll defaults to false, so the pager jumps straight to the page.
     */
    fun setCurrentItemSilent(position: Int, smoothScroll: Boolean = false){
        isSilent = true
        setCurrentItem(position, smoothScroll)
        isSilent = false
    }

    /**
     * With canScroll false the pager neither intercepts nor handles touches, so swiping between
     * pages stops and children get the whole gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (canScroll) {
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }

    /**
     * WNNestedScrollWebView sets this to false while its nested parent is moving and back to true
     * on up or cancel.
     */
    var canScroll = true

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (canScroll) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        // Becomes null for a null adapter or any adapter that is not a NavItemPagerAdapter.
        navAdapter = adapter as? NavItemPagerAdapter
    }
}
