/*
 * Builds each page of a sliding media pager. The subclass supplies a fresh BaseMediaFragment,
 * which createFragment fills with that position's data, the position, the stored global params and
 * the shared controller. It then lets subclasses hook page events onto it.
 */
package com.alibaba.wireless.live.unifiedcontainer

import androidx.fragment.app.Fragment

import com.alibaba.wireless.video.core.BaseMediaAdapter
import com.alibaba.wireless.video.core.BaseMediaFragment
import com.alibaba.wireless.video.core.MediaController

abstract class BaseSlideAdapter<T> constructor(fragment: Fragment, private val mController: MediaController<T>) : BaseMediaAdapter<T>(fragment, mController) {

    /**
     * Kept so that pages created after addGlobalParams get the same map. It stays null until
     * addGlobalParams is called.
     */
    private var mGlobalParams: Map<String, String>? = null

    override fun addGlobalParams(globalParams: Map<String, String>?) {
        mGlobalParams = globalParams
        super.addGlobalParams(globalParams)
    }

    open fun appendPageEvent(position: Int, instance: BaseMediaFragment<T>) {

    }

    override fun createFragment(position: Int): Fragment {
        val data = getData(position)
        var fragment = getPageFragment()
        fragment.setData(data)
        fragment.setAdapterPosition(position)
        fragment.setGlobalParams(mGlobalParams)
        fragment.setController(mController)
        appendPageEvent(position, fragment)
        return fragment as Fragment
    }

    abstract fun getPageFragment(): BaseMediaFragment<T>
}
