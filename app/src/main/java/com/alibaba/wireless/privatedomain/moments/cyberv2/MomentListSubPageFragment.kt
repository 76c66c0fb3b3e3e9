/*
 * Provides a tab sub-page fragment that paints its root view white. newInstance packs the caller's
 * params, plus biz, subBiz and URL, into the fragment arguments. After the root view is created, a
 * scroll listener on a BelvoZa root sets DynamicTabComponent's reach-top flag the first time the
 * list scrolls with a positive dy.
 */
package com.alibaba.wireless.privatedomain.moments.cyberv2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.cyber.v2.v1.CyberV1TabSubPageFragment
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.privatedomain.moments.component.DynamicTabComponent

class MomentListSubPageFragment : CyberV1TabSubPageFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        root?.setBackgroundColor(Color.WHITE)
        return root
    }

    companion object {
        /**
         * Params are copied first, so a params entry named "biz", "subBiz" or "URL" is overwritten
         * by the explicit arguments; a params "URL" of "a" with url "b" ends up as "b".
         */
        fun newInstance(
            biz: String = "roc_default_pelrito_engine",
            subBiz: String = "default",
            url: String,
            params: Map<String, String>
        ): MomentListSubPageFragment {
            val fragment = MomentListSubPageFragment()
            val bundle = Bundle()
            params.forEach {
                bundle.putString(it.key, it.value)
            }
            bundle.putString("biz", biz)
            bundle.putString("subBiz", subBiz)
            bundle.putString("URL", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onRootViewCreated() {
        super.onRootViewCreated()
        // Only a BelvoZa root gets the listener; with any other root, or no context, nothing is
        // registered.
        val cyberRou = getCyberContext()?.cyberRoot
        if (cyberRou != null && cyberRou is BelvoZa) {
            cyberRou.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Calls with zero or negative dy change nothing, so only a scroll in the
                    // positive direction can set the flag.
                    if (dy <= 0) {
                        return
                    }
                    // Checks before setting so the flag is written once rather than on every
                    // scroll frame.
                    if (!DynamicTabComponent.isIsReachTop()) {
                        DynamicTabComponent.setReachTop(true)
                    }
                }
            })

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
