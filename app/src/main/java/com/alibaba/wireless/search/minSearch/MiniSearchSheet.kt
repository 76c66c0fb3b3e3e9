/*
 * Hosts the mini-search results as a native bottom sheet. The base container is wrapped in a
 * TrackerFrameLayout, and the scroll layout passed to bindContent gets a
 * MiniSearchResultViewHolder. Dialog show and dismiss size the sheet, add the fragment view and
 * release the holder and tracker. createContentContainer must run before anything touches
 * trackerFrameLayout, since that late-initialized field is set there.
 */
package com.alibaba.wireless.search.minSearch

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.wireless.actwindow.view.sheet.ScrollAdapterLayout
import com.alibaba.wireless.bottomsheet.container.NativeSheetContent
import com.alibaba.wireless.bottomsheet.core.SheetConfig
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.viewtracker.ui.TrackerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.greenrobot.event.EventBus

class MiniSearchSheet(handler: Handler?, sheetConfig: SheetConfig?) :
    NativeSheetContent(handler, sheetConfig) {
    private var scrollLayout2: ScrollAdapterLayout? = null
    private var miniSearchViewHolder: MiniSearchResultViewHolder? = null
    private lateinit var trackerFrameLayout: TrackerFrameLayout
    private var sheetBehavior: BottomSheetBehavior<ViewGroup> ?= null
    /**
     * The base container is added at child index 0 of the tracker layout, filling it;
     * initScrollLayout reads that index to give the unwrapped container back to the base class.
     */
    override fun createContentContainer(): ViewGroup {
        val view = super.createContentContainer()
        this.trackerFrameLayout = TrackerFrameLayout(view.context).apply {
                addView(view,0,FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
                visibility = View.VISIBLE
        }
        return this.trackerFrameLayout
    }

    override fun create(activity: Activity) {
        super.create(activity)
        miniSearchViewHolder?.attachFragment()
    }

    override fun getContentContainer(): ViewGroup {
        return trackerFrameLayout
    }

    override fun getEventHash(): Int {
        return hashCode()
    }

    override fun initScrollLayout() {
        contentContainer = trackerFrameLayout.getChildAt(0) as ViewGroup
        super.initScrollLayout()
    }

    override fun bindContent(scrollAdapterLayout: ScrollAdapterLayout?) {
        this.scrollLayout2 = scrollAdapterLayout
        scrollAdapterLayout?.also {
            // The holder is built only on the first bind with a non-null layout; its callback
            // reports this sheet's eventHash, which is hashCode().
            if (miniSearchViewHolder == null){
                miniSearchViewHolder = MiniSearchResultViewHolder(it,object : MiniSearchResultViewHolder.EventCallback{
                    override fun getContentHash(): Int {
                        return eventHash
                    }
                })

            }
        }
    }

    override fun resolveScrollState(nestedScrollState: Float, verticalOffset: Float): Int {
        // Offsets strictly between 0 and 95dp give state 1 and anything else gives 2; for example,
        // 40dp gives 1, while 0 or 120dp gives 2.
        return if (verticalOffset > 0 && verticalOffset < DensityUtil2.dp2px(95f)){
            0x00000001
        } else {
            0x00000002
        }
    }

    override fun onDialogDismiss() {
        super.onDialogDismiss()
        miniSearchViewHolder?.recycle()
        trackerFrameLayout.onDestory()
    }

    override fun onDialogShow() {
        // BottomSheetBehavior is read from the view three parents above the bound scroll layout.
        // On a 2000px-tall screen the peek height is 1600px, and it is set before the fragment
        // view is added and the base show runs.
        val behavior = scrollLayout2?.parent?.parent?.parent
        this.sheetBehavior = BottomSheetBehavior.from(behavior as ViewGroup)
        // 80% of the screen height
        val peekHeight = scrollLayout2?.resources?.displayMetrics?.let { displayMetrics -> DisplayMetrics.getheightPixels(displayMetrics) * 0.8 }?.toInt()
        peekHeight?.also {
            sheetBehavior?.setPeekHeight(it)
        }
        miniSearchViewHolder?.addFragmentView()
        super.onDialogShow()
    }

    override fun onPeakStatusChanged(status: PeakStatus?) {
        super.onPeakStatusChanged(status)
        // A null status is posted with an empty name.
        EventBus.getDefault().post(MiniSearchEvent(status?.name?: ""))
    }
}
