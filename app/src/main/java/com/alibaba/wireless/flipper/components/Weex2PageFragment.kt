/*
 * Shows a flipper page through a Weex v2 child fragment hosted in a container FrameLayout, and
 * falls back to an H5 fragment in the same container when Weex downgrades. onCreateView builds the
 * container and adds the child only if none is under the container id yet; otherwise it
 * re-attaches the render listener that onDestroyView detached. Resume, pause and view destruction
 * are forwarded to the Weex page as flipperPageStatus events with state enter, leave or destroy.
 * These events come on top of the enter and leave tracking the base class performs.
 */
package com.alibaba.wireless.flipper.components

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.utils.FastJsonUtil
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.weex2.container.OnMSDowngradeListener
import com.alibaba.wireless.weex2.container.WeexV2Fragment
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment

open class Weex2PageFragment(private val mData: FlipperComponentData) : FlipperDataTrackFragment(), OnMSDowngradeListener {

    companion object {
        const val TAG = "Weex2CardFragment"
    }

    private var mRootView: View? = null
    protected var mWeexV2Fragment: WeexV2Fragment? = null
    /**
     * Generated once per fragment instance, so the container keeps the same id across view
     * recreations and findFragmentById can locate the existing child.
     */
    protected val mWXFragmentId: Int by lazy { View.generateViewId() }
    private val mRenderListener = Weex2RenderStateListener(mData)

    protected fun getBizName(): String {
        // Kotlin's % keeps the sign, so non-negative indexes map to five names; for example, index
        // 7 gives FlipperWX2Fragment_2.
        return "FlipperWX2Fragment_" + mData.index % 5
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "onCreateView ${mData.index}")
        // Without a context no view is built, no child fragment is added, and null is returned.
        mRootView = context?.let { FrameLayout(it).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            addView(FrameLayout(context).apply {
                id = mWXFragmentId
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            })
        } }
        if (mRootView != null) {
            if (childFragmentManager.findFragmentById(mWXFragmentId) == null) {
                addWeex2Fragment()
            } else {
                mWeexV2Fragment?.setRenderListener(mRenderListener)
            }
        }
        return mRootView
    }

    protected open fun addWeex2Fragment() {
        mWeexV2Fragment = WeexV2Fragment.newInstance(mData.renderUrl, mData.renderUrl, mData.componentData, null)
        mWeexV2Fragment?.let { fragment ->
            fragment.setOnDowngradeListener(this)
            fragment.setRenderListener(mRenderListener)
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.add(mWXFragmentId, fragment, "weex_v2_fragment")
            fragmentTransaction.commit()
        }
    }

    override fun onDowngrade() {
        if (Global.isDebug()) {
            ToastUtil.showToast("weex2降级为h5渲染")
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Swaps the Weex child for an H5 fragment showing the same URL in the same container.
        fragmentTransaction.replace(mWXFragmentId, AliZenlarexFragment.newInstance(mData.renderUrl)).commit()
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart ${mData.index}")
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume ${mData.index}")
        // Runs after super.onResume, so the base class's page-enter tracking happens before the
        // Weex page is told it entered.
        notifyEnter()
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause ${mData.index}")
        notifyLeave()
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop ${mData.index}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView ${mData.index}")
        notifyDestroy()
        mWeexV2Fragment?.let {
            // Detaches the listener while there is no view; onCreateView attaches it again if the
            // child fragment is still in the container.
            it.setRenderListener(null)
        }
    }

    protected open fun notifyEnter() {
        mWeexV2Fragment?.let {
            it.dispatchEvent(2, "flipperPageStatus", FastJsonUtil.jsonOf("state" to "enter"))
        }
    }

    protected open fun notifyLeave() {
        mWeexV2Fragment?.let {
            it.dispatchEvent(2, "flipperPageStatus", FastJsonUtil.jsonOf("state" to "leave"))
        }
    }

    protected fun notifyDestroy() {
        mWeexV2Fragment?.let {
            it.dispatchEvent(2, "flipperPageStatus", FastJsonUtil.jsonOf("state" to "destroy"))
        }
    }
}
