package com.alibaba.wireless.anchor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** The anchor pages' fragment base: inflates getLayoutId() into mRoot, then sets up its widgets and events. */
abstract class BaseFragment : Fragment() {
    protected var mRoot: View? = null

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRoot = inflater.inflate(getLayoutId(), container, false)
        initWidget()
        initEvent()
        return mRoot
    }

    open fun initWidget() {}

    open fun initEvent() {}
}
