/*
 * Shows a summary page through the Cyber framework, built from a JSON payload. newInstance stores
 * a fixed page URL and the payload in the fragment arguments. Each component refresh gives the
 * model a clone of that payload before the base refresh runs. Once the view exists, the
 * pull-to-refresh header is hidden and disabled.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cyber.cache.CyberLiveConfig
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R.id as ViewIds
import com.alibaba.wireless.cyber.context.CyberFragment
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.orderlistV2.model.SummaryConfig
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout

class SummaryCyberFragment : CyberFragment() {

    private var actualHeight: Int? = null
    private var mLiveConfig: CyberLiveConfig? = null
    private var rv: RecyclerView? = null

    /**
     * Creates one SummaryConfig on first call and returns that same instance afterwards.
     */
    override fun getLiveConfig(): CyberLiveConfig {
        if (mLiveConfig == null) {
            mLiveConfig = SummaryConfig()
        }
        return mLiveConfig!!
    }

    fun getRvHeight(): Int? = actualHeight

    override fun onRefreshComponentData(componentModel: ComponentModel?) {
        if (componentModel != null) {
            // hand the model a copy, not the arguments' own object
            val data = arguments?.getSerializable("data") as? JSONObject
            // If the arguments hold no JSONObject under "data", the model's data is set to null.
            componentModel.data = data?.clone() as? JSONObject
        }
        super.onRefreshComponentData(componentModel)
    }

    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)

        rv = view?.findViewById<View>(ViewIds.cyber_recycler_view) as? RecyclerView

        // hide header and refresh
        val ptr = view?.findViewById<View>(ViewIds.pull_to_refresh) as? PtrFrameLayout ?: return
        ptr.headerView?.visibility = View.GONE
        ptr.headerView?.isEnabled = false
        cyberPageContext?.setEnablePullToRefresh(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val SUMMARY_URL = "https://cyber.example/homepage/index.html?__pageId__=3385193&sceneName=pegasus_3385193&pegasus_pageId=3385193"

        fun newInstance(data: JSONObject): SummaryCyberFragment {
            val arguments = Bundle()
            arguments.putString("URL", SUMMARY_URL)
            // onRefreshComponentData reads the payload back under this same "data" key.
            arguments.putSerializable("data", data)

            val fragment = SummaryCyberFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
