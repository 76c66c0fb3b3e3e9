/*
 * Renders a search result tab bar whose tabs use SearchTabItemView, and after each render reports
 * empty fold and pin header placeholders to the bound SearchResultFragment. Every method first
 * asks InstrumentAPI whether the shared surgeonFlag handles its key; if so, the call is passed to
 * surgeonFlag and the local body is skipped. bindRootFragment must run before render, or the
 * header list is built and then dropped.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.protocol.multilayer.HeaderComponentTuple
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer
import com.alibaba.wireless.dpl.component.tab.biz.Tab
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultFragment
import com.alibaba.wireless.uikit.dpl.tab.ZTabLayout
import com.alibaba.wireless.uikit.dpl.tab.ZTabLayoutRenderData

import java.util.ArrayList

class RefactorSearchTabLayout : ZTabLayout {

    /**
     * 关联的top fragment，需要手动绑定
     */
    private var mRootFragment: Fragment? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, component: DPLTabContainer?) :
            super(context, attrs, defStyleAttr, component!!)

    override fun newTab(): Tab {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Tab
        }
        val tab = super.newTab()
        // Each new tab gets a SearchTabItemView as its custom view, so tab content is drawn by
        // that view.
        tab.customView = SearchTabItemView(context)
        return tab
    }

    override fun render(renderedData: ZTabLayoutRenderData?) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, renderedData))
            return
        }
        super.render(renderedData)

        // Capacity 2 because at most a fold tuple and a pin tuple are added.
        val headerList: MutableList<HeaderComponentTuple<*>> = ArrayList(2)

        // A hidden area is still reported, as a 0x0 view keyed "fold" or "pin"; for example
        // showFoldArea false and showPinArea true yields one "fold" tuple. A null renderedData
        // yields an empty list.
        if (renderedData != null && !renderedData.showFoldArea) {
            val foldView: View = View(context)
            foldView.setId(R.id.empty_fold_view)
            foldView.setLayoutParams(ViewGroup.LayoutParams(0, 0))
            val tuple: HeaderComponentTuple<*> = HeaderComponentTuple<Any?>(null, "fold")
            tuple.setView(foldView)
            headerList.add(tuple)
        }
        if (renderedData != null && !renderedData.showPinArea) {
            val pinView: View = View(context)
            pinView.setId(R.id.empty_pin_view)
            pinView.setLayoutParams(ViewGroup.LayoutParams(0, 0))
            val tuple: HeaderComponentTuple<*> = HeaderComponentTuple<Any?>(null, "pin")
            tuple.setView(pinView)
            headerList.add(tuple)
        }

        // The list reaches the fragment only when the bound fragment is a SearchResultFragment
        // with a non-null current scene, tagged with that scene's tab code.
        if (mRootFragment is SearchResultFragment) {
            val fragment: SearchResultFragment = mRootFragment as SearchResultFragment
            if (fragment.getCurrentScene() != null) {
                val tabCode: String = fragment.getCurrentScene().getTabCode()
                fragment.onRenderHeaderView(tabCode, headerList)
            }
        }
    }


    /**
     * 绑定 top fragment
     */
    fun bindRootFragment(rootFragment: Fragment) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, rootFragment))
            return
        }
        mRootFragment = rootFragment
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, widthMeasureSpec, heightMeasureSpec))
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // After every measure pass the indicator is moved back to the selected tab with zero
        // offset, so the bar stays aligned with the selection when its size changes.
        setScrollPosition(selectedTabPosition, 0f, true)
    }

    /**
     * Beyond the dispatch check this hook does nothing, as does didDetachToWindow.
     */
    override fun didAttachToWindow() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }
    }

    override fun didDetachToWindow() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
    }

    companion object {
        /**
         * One surgeonFlag is shared by every instance through the companion object.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
