/*
 * Base fragment that holds back initData until its view exists and it is visible, then runs it
 * once for each created view. Visibility follows onResume/onPause, onHiddenChanged and
 * setUserVisibleHint, and each change to visible calls lazyLoad. onCreateView resets isFirstLoad,
 * so a rebuilt view loads again, and an "immediately" argument starts the load within
 * onCreateView.
 */
package com.alibaba.wireless.shop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class WNLazyFragment : Fragment() {

    /**
     * True only between onCreateView and onDestroyView.
     */
    var isPrepared: Boolean = false
        private set
    var isFragmentVisible: Boolean = true
        private set
    var isFirstLoad: Boolean = true
        private set
    var invokeOnVisible = false
    private var forceLoad = false


    /**
     * Null when there are no arguments or no "id" key.
     */
    val tabId: String?
        get() {
            return arguments?.getString("id")
        }

    // Called from onCreate when the fragment has non-empty arguments.
    open fun initVariables(arguments: Bundle?) {
    }

    // Loads data only once the view is prepared and the fragment is visible.
    fun lazyLoad() {
        // Example: after onCreateView with isFragmentVisible true, the first onResume runs
        // initData and clears isFirstLoad, so a second onResume skips it.
        if (isPrepared && isFragmentVisible && (forceLoad || isFirstLoad)) {
            forceLoad = false
            isFirstLoad = false
            initData()
        }
    }

    abstract fun initData()
    abstract fun initViews(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments=getArguments()

        // An empty bundle skips initVariables, the same as null arguments.
        if (arguments != null && arguments.size() > 0) {
            initVariables(arguments)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset before the view is built so each recreated view triggers one fresh initData.
        isFirstLoad = true
        val view = initViews(inflater, container, savedInstanceState)
        // Set after initViews so initData always finds the views already built.
        isPrepared = true
        val arguments=getArguments()
        // getBoolean returns false when the key is missing; since isFragmentVisible starts true,
        // the first creation can load at once.
        if (arguments != null && arguments.getBoolean("immediately")) {
            lazyLoad()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops visibility changes from calling initData while no view exists.
        isPrepared = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    fun onInvisible() {
        isFragmentVisible = false
    }

    override fun onPause() {
        super.onPause()
        onInvisible()
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    fun onVisible() {
        isFragmentVisible = true
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            onVisible()
        } else {
            onInvisible()
        }
    }
}
