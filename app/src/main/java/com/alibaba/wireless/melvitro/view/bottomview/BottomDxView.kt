/*
 * Builds a chat screen's bottom area from server templates: an instruction strip, an AI inquiry
 * bar and a tool box, each a DX root view in its own container from the inflated layout.
 * onLoadProtocolArrive stores the page protocol and then, given bottomComponentData set
 * beforehand, creates the instruction and inquiry views. The tool box is built from
 * bottomToolComponentData the first time openToolBox(false) runs. Every render passes a user
 * context that holds weak references to the container's presenter and to this view, and the view
 * can also show a timed text tip in a popup.
 */
package com.alibaba.wireless.melvitro.view.bottomview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.graphics.Color
import app.chatscene.ChatUserContext
import app.melvitro.chat.ChatContainer
import ai.util.BizConfigManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.melvitro.container.IContainer
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import com.alibaba.wireless.melvitro.repository.PageProtocol
import com.alibaba.wireless.melvitro.repository.PageProtocolResponse
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2
import com.alibaba.wireless.melvitro.view.MelvitroChatTitleView
import com.taobao.android.pelrito.DXRenderOptions
import com.taobao.android.pelrito.DXRootView
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import melvitro.dx.MelvitroDxRegistry
import java.lang.ref.WeakReference

class BottomDxView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Holds the result of inflating with attach true, which is this view itself rather than the
     * layout's own root.
     */
    private var mView: View? = null

    private var bottomDxAreaRootView : LinearLayout? = null
    private var frameInstructArea : LinearLayout? = null
    private var frameBoxArea : FrameLayout? = null
    /**
     * Counts failed template lookups in both createInstructDxView and createAIInquiryBottomDxView
     * and is never reset, so the two together get ten delayed retries in total.
     */
    private var mRenderRetryCount: Int = 0
    private var aiInquiryBottomBar: LinearLayout? = null

    // 底部指令模板渲染
    private var dxInstructionView: DXRootView? = null
    // AI问询模板渲染
    private var dxAiInquiryBottomView: DXRootView? = null
    // 底部工具箱模板渲染
    private var dxBoxView: DXRootView? = null

    private var pageProtocol: PageProtocol? = null

    /**
     * Must be set before the protocol arrives, because addInstructDxView and
     * addAIInquiryBottomDxView return early while it is null; it is also the model rendered into
     * both of those views.
     */
    var bottomComponentData: JSONObject? = null
    /**
     * Model for the tool box; while it is null, openToolBox(false) shows an empty box area.
     */
    var bottomToolComponentData: com.alibaba.fastjson.JSONObject? = null

    /**
     * Null until the first tip, which the check in showTipsRedPop treats like false.
     */
    private var showTipsPopupWindow: Boolean? = null
    private var tipsPopupWindow: PopupWindow? = null
    private var mContainer: IContainer? = null
    private var bottomBarViewV2: MelviTroBottomBarViewV2? = null

    init {
        initBottomDxView()
    }

    private fun initBottomDxView() {
        mView = LayoutInflater.from(context).inflate(R.layout.activity_bottom_dx_view_v2, this, true)
        bottomDxAreaRootView = findViewById<View>(R.id.fra_bottom_area_root) as LinearLayout
        frameInstructArea = findViewById<View>(R.id.frame_instruct_area) as LinearLayout
        aiInquiryBottomBar = findViewById<View>(R.id.frame_ai_chat_bottom_bar) as LinearLayout
        frameBoxArea = findViewById<View>(R.id.frame_box_area) as FrameLayout
    }

    // 重新加载dx视图
    private fun reloadLiableDxView() {
        bottomComponentData?.let {
            var aibotNoticeObj =  it.get("aiBotNoticeVo")
            aibotNoticeObj?.let{
                // Clears the red flag on the nested object held by bottomComponentData itself, so
                // later renders of that data also see false.
                if (aibotNoticeObj is JSONObject && aibotNoticeObj.containsKey("red")) {
                    aibotNoticeObj["red"] = false
                }
            }

            // Wraps the data in a new JSONObject before rendering it into the instruction view.
            val newBottomComponentData = JSONObject(it)
            renderLiableDXView(newBottomComponentData)
        }
    }

    /**
     * When the container is a ChatContainer, its presenter goes into every render's user context,
     * so call this before the views render or they get a null presenter.
     */
    fun setInputTopViewParams(mContainer: IContainer?, bottomBarViewV2: MelviTroBottomBarViewV2?) {
        this.mContainer = mContainer
        this.bottomBarViewV2 = bottomBarViewV2
    }

    // 解析服务端返回的数据信息
    fun onLoadProtocolArrive(result: NetResult) {
        if (result.isApiSuccess()) {
            val pageProtocolResponse = result.data
            // A failed result, or data of another type, leaves pageProtocol and the views
            // unchanged.
            if (pageProtocolResponse is PageProtocolResponse) {
                this.pageProtocol  = pageProtocolResponse.data
                addInstructDxView()
                addAIInquiryBottomDxView()
            }
        }
    }

    // 服务端返回的: 指令信息
    fun addInstructDxView() {
        // `or` evaluates both sides; if either value is null the method stops here, and a later
        // call can add the view once both are set.
        if ((bottomComponentData == null) or (pageProtocol == null)) {
            return
        }

        // Only an empty area gets a view, so repeated protocol arrivals don't stack duplicates;
        // the count stays zero only until createInstructDxView succeeds.
        if (this.frameInstructArea?.childCount == 0) {
            val instructionComponentProtocol = pageProtocol?.getComponentByOriginName("bottomInstructionListCard")
            createInstructDxView(instructionComponentProtocol)
        }
    }

    fun addAIInquiryBottomDxView() {
        if ((bottomComponentData == null) or (pageProtocol == null)) {
            return
        }

        if (this.aiInquiryBottomBar?.childCount == 0) {
            val chatBottomBarCard = pageProtocol?.getComponentByOriginName("chatBottomBarCard")
            createAIInquiryBottomDxView(chatBottomBarCard)
        }
    }


    private fun addBoxBottomDX() {
        if ((bottomToolComponentData == null) or (pageProtocol == null)) {
            return
        }

        // The child-count check makes the box a one-time build; when the template is missing
        // nothing is added and no timed retry is scheduled, so the next openToolBox(false) tries
        // again.
        if (this.frameBoxArea?.childCount == 0) {
            val boxList = pageProtocol?.getComponentByOriginName("keyboardToolListCard")
            this.dxBoxView = MelvitroDxRegistry.createRootView(this.context, boxList)
            if (this.dxBoxView?.dxTemplateItem == null) {
                return
            }
            this.frameBoxArea?.addView(this.dxBoxView)
            renderBoxDXView(bottomToolComponentData)
        }
    }


    // 创建指令dx渲染视图
    fun createInstructDxView(protocol: ComponentProtocol?) {
        dxInstructionView = MelvitroDxRegistry.createRootView(this.context, protocol)
        if (dxInstructionView?.dxTemplateItem == null) {
            // Pre-increment means failures one to ten schedule a retry and the eleventh stops. For
            // example, after seven failures here and three in createAIInquiryBottomDxView, the
            // next failure in either method gives up.
            if (++mRenderRetryCount > 10) {
                return
            }

            // The retry reuses the same protocol, so it can succeed only once the registry can
            // resolve that template.
            Handler_.getInstance().postDelayed({
                createInstructDxView(protocol)
            }, 2000L)
            return
        }
        this.frameInstructArea?.addView(dxInstructionView)
        // Renders the current bottomComponentData, not data captured when a retry was scheduled.
        renderLiableDXView(bottomComponentData)
    }

    fun createAIInquiryBottomDxView(protocol: ComponentProtocol?) {
        dxAiInquiryBottomView = MelvitroDxRegistry.createRootView(this.context, protocol)
        if (dxAiInquiryBottomView?.dxTemplateItem == null) {
            if (++mRenderRetryCount > 10) {
                return
            }

            Handler_.getInstance().postDelayed({
                createAIInquiryBottomDxView(protocol)
            }, 2000L)
            return
        }
        this.aiInquiryBottomBar?.addView(dxAiInquiryBottomView)
        renderAIInquiryDXView(bottomComponentData)
    }

    fun setAIInquiryBottomViewVisible(visible: Boolean = true) {
        aiInquiryBottomBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setToolBoxViewVisible(visible: Boolean = true) {
        frameBoxArea?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 渲染指令dx渲染视图
    private fun renderLiableDXView(model: JSONObject?) {
        val rootInfoData = DXChatData()
        rootInfoData.data = model

        val engine = MelvitroDxRegistry.engine
        val optionsBuilder = DXRenderOptions.Builder()
                .withWidthSpec(DXScreenTool.getDefaultWidthSpec())
                .withHeightSpec(DXScreenTool.getDefaultHeightSpec())

        // The presenter is null when the container is unset or is not a ChatContainer; a new
        // MelvitroChatTitleView is built on each render and is held here only by a weak reference.
        optionsBuilder.withUserContext(ChatUserContext(WeakReference((mContainer as? ChatContainer)?.presenter), rootInfoData, WeakReference<MelvitroChatTitleView?>(MelvitroChatTitleView(context, null)), WeakReference<BottomDxView?>(this)))
        // Renders at position 0 with the default width and height specs from DXScreenTool.
        engine.renderTemplate(this.context, this.dxInstructionView, this.dxInstructionView?.dxTemplateItem,
                rootInfoData.data,0,optionsBuilder.build())
    }

    // 渲染AI问询dx视图
    private fun renderAIInquiryDXView(model: JSONObject?) {
        // Same steps as renderLiableDXView, but aimed at the AI inquiry root view.
        val rootInfoData = DXChatData()
        rootInfoData.data = model

        val engine = MelvitroDxRegistry.engine
        val optionsBuilder = DXRenderOptions.Builder()
                .withWidthSpec(DXScreenTool.getDefaultWidthSpec())
                .withHeightSpec(DXScreenTool.getDefaultHeightSpec())

        optionsBuilder.withUserContext(ChatUserContext(WeakReference((mContainer as? ChatContainer)?.presenter), rootInfoData, WeakReference<MelvitroChatTitleView?>(MelvitroChatTitleView(context, null)), WeakReference<BottomDxView?>(this)))
        engine.renderTemplate(this.context, this.dxAiInquiryBottomView, this.dxAiInquiryBottomView?.dxTemplateItem,
                rootInfoData.data,0,optionsBuilder.build())
    }

    // 设置指令区域是否可见
    fun setInstructViewVisible(visible: Boolean = true) {
        frameInstructArea?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The default is false, so a call with no argument hides the whole bottom area.
     */
    fun setBottomVisibleStatus(visible: Boolean = false) {
        bottomDxAreaRootView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 渲染工具箱dx视图
    private fun renderBoxDXView(model: com.alibaba.fastjson.JSONObject?) {
        val rootInfoData = DXChatData()
        rootInfoData.data = model

        val engine = MelvitroDxRegistry.engine
        val optionsBuilder = DXRenderOptions.Builder()
                .withWidthSpec(DXScreenTool.getDefaultWidthSpec())
                .withHeightSpec(DXScreenTool.getDefaultHeightSpec())

        // This cast is checked, like the "as?" in the other render methods, so a container
        // that is not a ChatContainer gives a null presenter here.
        optionsBuilder.withUserContext(ChatUserContext(WeakReference((mContainer as? ChatContainer)?.presenter), rootInfoData, WeakReference<MelvitroChatTitleView?>(MelvitroChatTitleView(context, null)), WeakReference<BottomDxView?>(this)))
        engine.renderTemplate(this.context, this.dxBoxView, this.dxBoxView?.dxTemplateItem,
                rootInfoData.data,0,optionsBuilder.build())
    }

    /**
     * Shows content as a tip above this view for duration seconds. While one tip shows, another
     * replaces it only when force is true.
     */
    fun showTipsRedPop(content: String, duration: Int, force: Boolean) {
        // A forced call always goes ahead; otherwise any tip still showing blocks the new one.
        if (showTipsPopupWindow == true && !force) return
        // Dismissing here runs the old popup's listener while it is still the current one, so the
        // flag drops to false until the new show succeeds.
        tipsPopupWindow?.dismiss()
        val tipView = TextView(context)
        tipView.text = content
        tipView.setTextColor(Color.WHITE)
        tipView.setBackgroundColor(Color.parseColor("#FF4000"))
        // Padding values are in pixels.
        tipView.setPadding(16, 8, 16, 8)
        val popupWindow = PopupWindow(tipView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The identity check stops a popup that has already been replaced from clearing the flag
        // that now belongs to a newer one.
        popupWindow.setOnDismissListener { if (tipsPopupWindow === popupWindow) showTipsPopupWindow = false }
        tipsPopupWindow = popupWindow
        try {
            // Drop-down placement puts the popup's top at this view's bottom edge; an offset of
            // minus the height lifts it by that much, so a height of 120 gives an offset of -120
            // and aligns it with this view's top edge.
            popupWindow.showAsDropDown(this, 0, -height)
            showTipsPopupWindow = true
            // Duration is in seconds, so 3 becomes 3000 ms. This call dismisses only this popup,
            // so it cannot close a later tip.
            Handler_.getInstance().postDelayed({ popupWindow.dismiss() }, duration * 1000L)
        } catch (e: Exception) {
            // If showing throws, the flag is reset so later tips are not blocked, and no dismiss
            // is scheduled.
            showTipsPopupWindow = false
        }
    }

    /**
     * Both branches show the bottom area. With true, the box is hidden and the AI bar shows when
     * isXplb, or the instruction strip otherwise. With false, the box shows, the AI bar is hidden,
     * the instruction strip stays only when not isXplb, and the box is built on first use.
     */
    fun openToolBox(open: Boolean) {
        if (open) {
            setBottomVisibleStatus(true)
            if (BizConfigManager.isXplb()) {
                setAIInquiryBottomViewVisible(true)
                setInstructViewVisible(false)
            } else {
                setAIInquiryBottomViewVisible(false)
                setInstructViewVisible(true)
            }
            setToolBoxViewVisible(false)
        } else {
            setBottomVisibleStatus(true)
            if (BizConfigManager.isXplb()) {
                setAIInquiryBottomViewVisible(false)
                setInstructViewVisible(false)
            } else {
                setInstructViewVisible(true)
                setAIInquiryBottomViewVisible(false)
            }
            setToolBoxViewVisible(true)
            // Called after the box area is made visible; the build is skipped when the box already
            // has its view.
            addBoxBottomDX()
        }
    }



}
