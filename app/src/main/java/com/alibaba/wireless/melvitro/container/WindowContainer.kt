/*
 * Shows a fixed-height FrameLayout that holds one DinamicX view built from the page protocol's
 * "titleCard" component. createView registers an engine notification listener and builds the root.
 * onLayoutProtocolArrive stores the protocol and starts downloading its templates. When the engine
 * reports updated or finished templates, initWindow attaches the view on first use and renders it.
 * createView must run before a notification arrives, or the new DX view has no root to join;
 * onDestroy removes the listener.
 */
package com.alibaba.wireless.melvitro.container

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.manager.DXEngineManager
import com.alibaba.wireless.melvitro.repository.PageProtocol
import com.alibaba.wireless.melvitro.repository.PageProtocolResponse
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import com.taobao.android.dinamicx.widget.utils.DXScreenTool

class WindowContainer(val mContext: Context) : IContainer {
    private var mRootView: FrameLayout? = null
    private var pageProtocol: PageProtocol? = null
    private var dxRootView: DXRootView? = null
    override fun fireEvent(event: Event, data: JSONObject?) {

    }

    override fun updateState(expand: Boolean, mode: String?) {

    }

    override fun onKeyboardHeightChanged(height: Int) {

    }

    /**
     * Notifications with no template updates and no finished templates are ignored, so rendering
     * waits until some download has changed something.
     */
    private val DXNotification = IDXNotificationListener {
        if (it.templateUpdateRequestList.size > 0 || it.finishedTemplateItems.size > 0) {
            initWindow()
        }
    }

    private fun initWindow() {
        val component = pageProtocol?.getComponentByOriginName("titleCard")
        // The DX view is built and attached only once; later notifications re-render into that
        // same view instead of adding duplicates.
        if (dxRootView == null) {
            dxRootView = DXEngineManager.createDXView(mContext, component)
            mRootView?.addView(dxRootView)
        }
        // Renders with an empty JSON object, so the template shows no bound data.
        renderDXView(dxRootView, JSONObject())
    }

    private fun renderDXView(root: DXRootView?, data: JSONObject) {
        if (root != null) {
            DXChatData().let { chatData ->
                chatData.data = data
                // Renders the root's own template item at position 0, sized by the default screen
                // width and height specs.
                DXEngineManager.getDXEngine().renderTemplate(
                    mContext,
                    root,
                    root.getDxTemplateItem(),
                    data,
                    0,
                    DXRenderOptions.Builder().withWidthSpec(DXScreenTool.getDefaultWidthSpec())
                        .withHeightSpec(
                            DXScreenTool.getDefaultHeightSpec()
                        ).build()
                )
            }
        }
    }

    override fun stopStream() {

    }

    override fun changeBot() {

    }

    override fun createView(): View? {
        DXEngineManager.getDXEngine().registerNotificationListener(DXNotification)
        mRootView = FrameLayout(mContext)
        // Width fills the parent while height is fixed at 500 pixels, whatever the content needs.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            500
        )
        mRootView!!.layoutParams = layoutParams
        return mRootView
    }

    override fun onLayoutProtocolArrive(result: NetResult) {
        // Failed calls and responses of any other type leave the stored protocol unchanged, so no
        // templates are downloaded.
        if (result.isApiSuccess && result.data is PageProtocolResponse) {
            val pageProtocolResponse = result.data as PageProtocolResponse
            pageProtocol = pageProtocolResponse.data
            pageProtocol?.downloadAllDXTemplates()
        }
    }


    override fun onDestroy() {
        // Unregisters the same listener instance registered in createView, so the engine stops
        // calling initWindow for this container.
        DXEngineManager.getDXEngine().unRegisterNotificationListener(DXNotification)
    }

    override fun onPause() {

    }
}
