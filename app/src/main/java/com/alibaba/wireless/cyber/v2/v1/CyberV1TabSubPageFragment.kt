/*
 * Makes a Cyber v1 gateway fragment usable as a tab sub-page: it exposes its root view as a
 * NestedRecyclerView and is built from biz, subBiz and URL arguments. Both methods first ask
 * InstrumentAPI whether the shared surgeonFlag hook supports id "1" and, if so, return the
 * dispatch result instead of running their own body.
 */
package com.alibaba.wireless.cyber.v2.v1

import androidx.core.os.bundleOf
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabSubPageFragment
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView

open class CyberV1TabSubPageFragment : CyberV1GatewayFragment(), ICyberTabSubPageFragment {

    override fun getRecyclerView(): NestedRecyclerView? {
        val holder = surgeonFlag
        if (InstrumentAPI.support(holder, "1")) {
            return holder!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as NestedRecyclerView?
        }

        // Yields null when the context is missing or its root is not a NestedRecyclerView.
        return getCyberContext().let { it?.cyberRoot } as? NestedRecyclerView
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null

        /**
         * 创建新的 tab 子页面实例
         */
        fun newInstance(
            biz: String = "roc_default_pelrito_engine",
            subBiz: String = "default_sub_bizType",
            url: String
        ): CyberV1GatewayFragment {
            val caller = surgeonFlag
            if (InstrumentAPI.support(caller, "1")) {
                return caller!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, biz, subBiz, url)) as CyberV1GatewayFragment
            }

            val fragment = CyberV1TabSubPageFragment()
            // The URL is added to the same bundle under the key "URL", after biz and subBiz.
            fragment.arguments = bundleOf("biz" to biz, "subBiz" to subBiz).apply {
                putString("URL", url)
            }
            return fragment
        }
    }
}
