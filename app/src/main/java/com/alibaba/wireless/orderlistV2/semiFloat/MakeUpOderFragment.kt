/*
 * A Cyber fragment shows the make-up-order page. newInstance puts string params, a fixed page URL
 * and render data into the arguments. onRefreshComponentData moves that render data into the
 * floating component and reports exposure for list items. onViewCreated keeps the recycler and
 * pull-to-refresh views and passes refresh starts to a MixBatchCallBack. renderLocalData patches
 * the floating model's data and pushes it back through the page context.
 */
package com.alibaba.wireless.orderlistV2.semiFloat

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.context.CyberFragment
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.FloatingComponentModel
import com.alibaba.wireless.cyber.view.CyberContainerLayout
import com.alibaba.wireless.orderlistV2.model.MakeupListComponentModel
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler
import com.alibaba.wireless.widget.pulltorefresh.PullPosition
import app.cart3.SpmExposeTracker

class MakeUpOderFragment : CyberFragment() {
    private var mRecyclerView: RecyclerView? = null
    private var mCyberContainerLayout: CyberContainerLayout? = null
    private var mPtrFrameLayout: PtrFrameLayout? = null
    private var mCallBack: MixBatchCallBack? = null
    override fun onRefreshComponentData(model: ComponentModel?) {
        if (model is FloatingComponentModel) {
            val renderModel = cyberPageContext
            val json = arguments?.getSerializable(RENDER_DATA) as? JSONObject
            // A clone is assigned rather than the argument object, so the model and the arguments
            // do not share one top-level JSONObject; a missing or non-JSONObject argument sets
            // data to null before super runs.
            val clone = json?.clone()
            model.data = clone?.let { it as? JSONObject }
            super.onRefreshComponentData(model)
        }
        // This branch does not call super; each item's data map is passed as the exposure tracking
        // parameters, and items with null data are skipped.
        if (model is MakeupListComponentModel) {
            for (item in model.getItemModels()) {
                val trackParams = item.data
                if (trackParams != null) {
                    SpmExposeTracker.trackExposure(trackParams)
                }
            }
        }
    }

    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)
        // mCyberContainerLayout stays null when the container is some other kind of view.
        if (null != container && container is CyberContainerLayout) {
            mCyberContainerLayout = container
        }
        var cyberRecycleView = container.findViewById<View>(R.id.cyber_recycler_view)
        // The as? casts leave the fields null when the view is absent or of another type.
        mRecyclerView = cyberRecycleView as? RecyclerView
        var ptrRefreshLayout = container.findViewById<View>(R.id.pull_to_refresh)
        mPtrFrameLayout = ptrRefreshLayout as? PtrFrameLayout
        if (ptrRefreshLayout is PtrFrameLayout) {
            ptrRefreshLayout.addPtrUIHandler(object : PtrUIHandler {
                override fun onUIReset(frame: PtrFrameLayout?) {

                }

                override fun onUIRefreshPrepare(frame: PtrFrameLayout?) {

                }

                // Of the handler's callbacks, only this one acts, telling mCallBack, if set, that
                // a refresh has started.
                override fun onUIRefreshBegin(frame: PtrFrameLayout?) {
                    mCallBack?.OnbeginRefresh()
                }

                override fun onUIRefreshComplete(frame: PtrFrameLayout?) {

                }

                override fun onUIPositionChange(frame: PtrFrameLayout?, isUnderTouch: Boolean, status: Byte, position: PullPosition?) {

                }
            })
        }
    }

    /**
     * 本地数据做刷新
     */
    fun renderLocalData(newData: JSONObject) {
        // Returns without change when there is no page context, floating item model or data.
        val segmentModel = cyberPageContext?.getPageModel()?.floatingModel?.getItemModel() ?: return
        val data = segmentModel.data ?: return
        // Without buyLimitRule in newData, only that key is removed and the rest of newData is
        // ignored; with it, every key of newData is merged in. Example: data {a:1, buyLimitRule:x}
        // with newData {b:2} becomes {a:1}; with newData {buyLimitRule:y, b:2} it becomes {a:1,
        // buyLimitRule:y, b:2}.
        if (!newData.containsKey("buyLimitRule")) {
            data.remove("buyLimitRule")
            segmentModel.data = JSONObject(data)
            cyberPageContext?.updateItemModel(segmentModel)
        } else {
            data.putAll(newData)
            segmentModel.data = JSONObject(data)
            cyberPageContext?.updateItemModel(segmentModel)
        }
    }

    /**
     * Passing null stops refresh starts from being reported.
     */
    fun setMixBatchCallBack(callBack: MixBatchCallBack?) {
        mCallBack = callBack
    }

    companion object {
        const val MAKE_ORDER_URL = "https://pages.market.example/homepage/GwbQw6kK7dxkJm3TMbzb/index.html?__pageId__=3743594&sceneName=pegasus_3743594&pegasus_pageId=3743594"

        const val RENDER_DATA = "render_data"

        fun newInstance(renderData: JSONObject?, params: JSONObject?): MakeUpOderFragment {
            var bundle = Bundle()
            params?.let {
                val copyParams = Bundle()
                // Only String values are copied; other values are dropped, and null params leave
                // the first empty Bundle in use.
                val keys = it.keys.filterIsInstance<String>()
                for (key in keys) {
                    val value = it[key]
                    if (value is String) {
                        copyParams.putString(key, value)
                    }
                }
                bundle = copyParams
            }
            // Written after the params, so these override any param keys named URL or render_data.
            bundle.putString("URL", MAKE_ORDER_URL)
            bundle.putSerializable(RENDER_DATA, renderData)
            val fragment = MakeUpOderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
