/*
 * Supplies a ViewPager with ready-made pages: each page is one View from viewList, and the key
 * object ViewPager tracks is that same View. instantiateItem attaches the view for a position,
 * destroyItem detaches it, and isViewFromObject matches the two by identity. Views are never
 * recreated here, so their state lasts as long as the list holds them. Every method and property
 * accessor first lets surgeonFlag handle the call when InstrumentAPI.support reports its id.
 */
package com.alibaba.wireless.aisearch.view.preference.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class AIPreferenceTabsViewPagerAdapter(context: Context, viewList: MutableList<out View>) :
        PagerAdapter() {

    companion object {
        // Hotfix dispatch hook, set at runtime
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * The context is only used to build a placeholder View for positions outside viewList.
     */
    val context: Context = context
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as Context
            }
            return field
        }

    var viewList: MutableList<out View> = viewList
        get() {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this)) as MutableList<out View>
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, value))
                return
            }
            field = value
        }

    override fun getCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this)) as Int
        }
        return viewList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, view, obj)) as Boolean
        }
        // Identity is enough because instantiateItem returns the page View itself as its key.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this, container, java.lang.Integer.valueOf(position)))
        }
        // A position past the end, such as 3 with a list of size 3, gets a new empty View that is
        // returned but never added to the container.
        if (position >= viewList.size) {
            return View(context)
        }
        // Removing first means a view still in this container from an earlier instantiate is not
        // added a second time, which ViewGroup.addView rejects for a child that already has a
        // parent.
        container.removeView(viewList[position])
        container.addView(viewList[position])
        return viewList[position]
    }

    /**
     * 父类方法，必须重写
     */
    override fun destroyItem(container: ViewGroup, position: Int, internalObj: Any) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this, container, java.lang.Integer.valueOf(position), internalObj))
            return
        }
        // The object is always a View returned by instantiateItem, so the cast holds for the pages
        // and placeholders made here.
        container.removeView(internalObj as View)
    }
}
