/*
 * Shows a row of input tags, drawn by a DX template, inside a bottom-bar frame. A page protocol
 * arrives first through onLoadProtocolArrive. addDepthBottomDX then builds the tag card's root
 * view from that protocol, adds it to the frame and renders the given JSON into it. The container
 * stored by setInputTopViewParams supplies the chat presenter for the render's user context, so it
 * should be set before the first render.
 */
package com.alibaba.wireless.melvitro.view.bottomview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.melvitro.container.IContainer
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.repository.PageProtocol
import com.alibaba.wireless.melvitro.repository.PageProtocolResponse
import com.taobao.android.pelrito.DXRenderOptions
import com.taobao.android.pelrito.DXRootView
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import app.chatscene.ChatUserContext
import app.melvitro.chat.ChatContainer
import melvitro.dx.MelvitroDxRegistry
import java.lang.ref.WeakReference

class BottomBarInputTagDxView : FrameLayout {
    private var mView : View? = null

    private var frameDepthLabelArea : FrameLayout? = null
    private var dxDepthView : DXRootView? = null
    private var mContainer : IContainer? = null
    private var pageProtocol: PageProtocol? = null
    constructor(context: Context, attrs : AttributeSet?) : super(context,attrs){
        initBottomDxView()
    }

    private fun initBottomDxView() {
        // With attachToRoot true, inflate returns this view itself rather than the layout's own
        // root.
        mView = LayoutInflater.from(context).inflate(R.layout.activity_bottom_dx_view_deep_search_select, this,true)

        frameDepthLabelArea = findViewById<View>(R.id.frame_depth_area) as FrameLayout

    }

    fun addDepthBottomDX(obj: JSONObject?) {
        // JSON without an inputTags array is ignored entirely.
        if (obj?.getJSONArray("inputTags") != null) {
            // The tag view is only created once, while the label area is still empty
            if (pageProtocol == null || frameDepthLabelArea?.childCount != 0) {
                return
            }

            var component = pageProtocol?.getComponentByOriginName("inputTagListCard")
            this.dxDepthView = MelvitroDxRegistry.createRootView(context, component)
            // A root view without a template item is never added, so the label area stays empty
            // and a later call can try again.
            if (dxDepthView?.dxTemplateItem == null) {
                return
            }
            frameDepthLabelArea?.addView(dxDepthView)
            renderDepthDXView(obj)
        }
    }

    fun onLoadProtocolArrive(result: NetResult) {
        // Failed results and other data types leave any earlier protocol in place.
        if (result.isApiSuccess()) {
            var data = result.data
            if (data is PageProtocolResponse) {
                pageProtocol = data.data
            }
        }
    }

    /**
     * Relies on dxDepthView and its template item set by addDepthBottomDX.
     */
    fun renderDepthDXView(obj: JSONObject?) {
        val data = DXChatData()
        data.data = obj
        MelvitroDxRegistry.engine.renderTemplate(
            context, dxDepthView,
            dxDepthView?.dxTemplateItem,
            data.data, 0, DXRenderOptions.Builder()
                .withWidthSpec(DXScreenTool.getDefaultWidthSpec())
                .withHeightSpec(DXScreenTool.getDefaultHeightSpec())
                .withUserContext(
                        ChatUserContext(WeakReference(
                                (mContainer as? ChatContainer)?.presenter ), data))
                .build())

    }

    fun setDepthViewVisible(visible: Boolean = true) {
        // GONE also frees the frame's layout space.
        frameDepthLabelArea?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setInputTopViewParams(mContainer: IContainer?) {
        this.mContainer = mContainer;
    }
}
