/*
 * A tab-page fragment whose companion factories store their inputs as fragment arguments for later
 * reading. One path carries a serializable default protocol, and the other carries scene, params,
 * defaultSceneName and a renderData flag. loadProtocol uses the stored protocol when present and
 * otherwise defers to the gateway fragment's own loading.
 */
package com.alibaba.wireless.cyber.v2.multitab

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.fragment.CyberGatewayFragment
import com.alibaba.wireless.cyber.v2.model.Protocol

open class CyberTabSubPageFragment : CyberGatewayFragment(), ICyberTabSubPageFragment {

    companion object {
        fun newInstance(
            biz: String? = "default",
            subBiz: String? = "default",
            defaultProtocol: Protocol? = null
        ): CyberTabSubPageFragment {
            val fragment = CyberTabSubPageFragment()
            val args = Bundle().apply {
                putString("biz", biz)
                putString("subBiz", subBiz)
                defaultProtocol?.let {
                    // Stored only when non-null, so loadProtocol's lookup finds nothing otherwise
                    // and falls back to the base loading.
                    putSerializable("defaultProtocol", defaultProtocol)
                }
            }
            fragment.arguments = args
            return fragment
        }

        fun newInstance(
            biz: String? = "default",
            subBiz: String? = "default",
            scene: String,
            param: JSONObject? = null,
            defaultSceneName: String,
            renderData: Boolean = true
        ): CyberTabSubPageFragment {
            // The JSONObject is serialized to a string, and a null param stays null, before
            // delegating to the String overload.
            return this.newInstance(
                biz, subBiz, scene, param?.toJSONString(), defaultSceneName, renderData
            )
        }

        fun newInstance(
            biz: String? = "default",
            subBiz: String? = "default",
            scene: String,
            param: String? = null,
            defaultSceneName: String,
            renderData: Boolean = true
        ): CyberTabSubPageFragment {
            val fragment = CyberTabSubPageFragment()
            val args = Bundle().apply {
                putString("biz", biz)
                putString("subBiz", subBiz)
                putString("scene", scene)
                // The key is "params" although the argument is named param.
                putString("params", param)
                putString("defaultSceneName", defaultSceneName)
                putBoolean("renderData", renderData)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * With a stored protocol the callback fires at once with it, and no base loading happens.
     */
    override fun loadProtocol(onLoadSuccess: (protocol: Protocol) -> Unit) {
        val defaultProtocol = arguments?.getSerializable("defaultProtocol") as Protocol?
        if (defaultProtocol != null) {
            onLoadSuccess(defaultProtocol)
        } else {
            super.loadProtocol(onLoadSuccess)
        }
    }

    override fun getRecyclerView(): NestedRecyclerView? {
        // Returns null when the cyber root is absent or is not a NestedRecyclerView.
        return getCyberContext()?.cyberRoot as? NestedRecyclerView
    }
}
