/*
 * Shows a chat screen's title card as a DinamicX view inside this FrameLayout. initData stores the
 * container and param, takes the chat list host from the container and rounds the view's corners.
 * Template-change notifications and layout-protocol arrival call initTitleView, which asks
 * DXViewRenderer to attach the "titleCard" component's root view; the first callback stores that
 * root view, renders it and may add a debug button. Mode, bot-panel, head-animation and welcome
 * methods all change the shared titleCardData and re-render through renderDXView, which does
 * nothing until a root view is stored. initData should run before those events, because the
 * component lookup goes through the host it sets.
 */
package com.alibaba.wireless.melvitro.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.roc.debug.DinamicSettings
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.view.CLipRadiusHandler
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import app.melvitro.chat.ChatContainer
import app.chatscene.ChatController
import app.chatscene.ChatUserContext
import com.alibaba.wireless.melvitro.adapter.ChatListHost
import com.alibaba.wireless.melvitro.core.ChatItemContext
import com.alibaba.wireless.melvitro.core.ChatListRender
import com.alibaba.wireless.melvitro.util.Constant
import ai.util.DXViewRenderer
import melvitro.dx.MelvitroDxRegistry
import java.lang.ref.WeakReference

class MelvitroChatTitleView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Chat list host used to look up the title component and handed, weakly held, into the render
     * user context; it stays null until initData runs.
     */
    private var chatListRender: ChatListHost? = null
    /**
     * Set by the first attach callback, so later callbacks neither replace the stored root view
     * nor add a second debug button.
     */
    private var isOnReady = false
    private var param: Param? = null
    private var chatContainer: ChatContainer? = null
    private var titleDXRootView: DXRootView? = null
    private val cLipRadiusHandler: CLipRadiusHandler = CLipRadiusHandler()
    /**
     * Mutable card data shared by every render call. Keys pile up: after toHalfNarrowMode(true)
     * then toFullScreenMode(), "narrow" is still true while "mode" is "full".
     */
    private var titleCardData: JSONObject = JSONObject().apply {
        put("mode", "full")
    }

    private fun initTitleView() {
        // With no host yet, component is null and is still passed to attachTitleView.
        val component: ComponentProtocol? = chatListRender?.getComponentByOrigin("titleCard")
        val currentContext = getContext()

        DXViewRenderer.attachTitleView(
            currentContext,
            component,
            this,
            { dxRootView ->
                if (!isOnReady) {
                    titleDXRootView = dxRootView
                    renderDXView(titleDXRootView, titleCardData)
                    showDebug()
                    isOnReady = true
                }
            },
            { }
        )
    }

    /**
     * 用给定的卡片数据渲染标题的 DX 视图
     */
    private fun renderDXView(dxView: DXRootView?, cardData: JSONObject) {
        // Calls made before the root view arrives only change titleCardData. The first render uses
        // that same object, so their changes still show.
        if (dxView == null) return


        val data = DXChatData()
        data.data = cardData
        val engine = MelvitroDxRegistry.getEngine()

        // The user context depends on the host. A ChatListRender host gets a ChatItemContext. Any
        // other host is cast to ChatController, and a failed cast yields a weak reference to null.
        // Both contexts hold the host and this view through weak references.
        val DXOptionsBuilder = DXRenderOptions.Builder()
            .withWidthSpec(
                DXScreenTool.getDefaultWidthSpec(),
            )
            .withHeightSpec(
                DXScreenTool.getDefaultHeightSpec(),
            )
            .withUserContext(
                (chatListRender as? ChatListRender)?.let { ChatItemContext(WeakReference(it), data, WeakReference(this)) } ?:
                ChatUserContext(
                    WeakReference(chatListRender as? ChatController),
                    data,
                    WeakReference(this)
                )
            )
            .build()
        // Renders with the root view's own current template item at position 0.
        engine.renderTemplate(
            context,
            (dxView),
            (dxView.dxTemplateItem),
            cardData,
            0,
            DXOptionsBuilder
        )
    }

    fun initData(chatContainer: ChatContainer?, param: Param) {
        this.chatContainer = chatContainer
        this.param = param
        // A null container leaves chatListRender null.
        chatListRender = chatContainer?.presenter

        // The first two of the four radii get 24dp and the last two get 0.
        val cornRadius = DensityUtil2.dp2px(24f)

        cLipRadiusHandler.setRadius(
            this, cornRadius, cornRadius, 0f,
            0f
        )
    }

    /**
     * The older chat screen's container: the title reads its components from that container's render
     */
    fun initData(chatContainer: com.alibaba.wireless.melvitro.container.ChatContainer, param: Param) {
        // Delegating with null first clears chatContainer and chatListRender. The next line then
        // sets the host from the older container's render, and the corner clipping still applies.
        initData(null as ChatContainer?, param)
        chatListRender = chatContainer.chatListRender
    }

    /**
     * Display modes of the older chat screen: each re-renders the title card with the mode it names
     */
    fun toFullScreenMode() = renderMode("full")

    /**
     * The narrow flag stays in titleCardData until this method is called again.
     */
    fun toHalfNarrowMode(narrow: Boolean = true) {
        titleCardData["narrow"] = narrow
        renderMode(TYPE_HALF)
    }

    fun toWindowScreenModel() = renderMode("window")

    fun startHeadAnimation() {
        // Nothing here sets headAnimation back to false, so every later render also carries it.
        titleCardData["headAnimation"] = true
        renderDXView(titleDXRootView, titleCardData)
    }

    fun refresh() = renderDXView(titleDXRootView, titleCardData)

    /**
     * Opens or closes the bot panel of the title card: re-renders it with the botPanel flag
     */
    fun openBotPanel() {
        titleCardData[Constant.BOT_PANEL_CARD] = true
        renderDXView(titleDXRootView, titleCardData)
    }

    fun closeBotPanel() {
        titleCardData[Constant.BOT_PANEL_CARD] = false
        renderDXView(titleDXRootView, titleCardData)
    }

    private fun renderMode(mode: String) {
        titleCardData["mode"] = mode
        renderDXView(titleDXRootView, titleCardData)
    }

    fun onDXTemplateChange(result: DXNotificationResult) {
        // Rebuilds only when the notification holds at least one template update request or one
        // finished template item. When both lists are empty, the method returns.
        if (!(result.templateUpdateRequestList.size > 0 || result.finishedTemplateItems.size > 0)) {
            return
        }

        // After the first ready callback, a re-attach does not re-render, because isOnReady stays
        // true.
        initTitleView()
    }

    fun onLayoutProtocolArrive() {
        initTitleView()
    }

    /**
     * 写入欢迎语数据并重新渲染标题卡片
     * @param welcomeData
     */
    fun updateWelcomeData(welcomeData: JSONObject) {
        // Written into the shared object, so every later mode or panel render also carries the
        // welcome data.
        titleCardData.put("welcomeData", welcomeData)

        val welcomeCardData = JSONObject(titleCardData)


        renderDXView(titleDXRootView, welcomeCardData)
    }

    /**
     * 调试工具开启时，在右下角添加跳转页面日志的按钮
     */
    private fun showDebug() {
        // The flag is read only once, at the first ready callback, and turning the tool on later
        // adds no button.
        if (DinamicSettings.isDinamicToolOpen) {
            val tv = TextView(context)
            tv.text = "页面日志"
            tv.textSize = 13f
            val drawable = GradientDrawable()
            drawable.setColor(Color.parseColor("#A0ff5900"))
            tv.setBackground(drawable)
            tv.setPadding(4, 4, 4, 4)
            tv.setTextColor(Color.WHITE)
            tv.setOnClickListener { handleDebugClick(this, it) }
            val lp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // Pins the button to the bottom-right corner of this FrameLayout, above the title
            // content.
            lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
            tv.setLayoutParams(lp)
            addView(tv)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    companion object {
        const val TYPE_HALF = "half"

        /**
         * Opens the tracing page with the param's chatSessionId as the id. If param is null,
         * Kotlin string concatenation appends the text "null".
         */
        private fun handleDebugClick(component: MelvitroChatTitleView, view: View) {
            // 跳转页面
            Navn.from()
                .to(
                    Uri.parse(
                        "https://preview.example/kapp/ai-pilot/assistant-mobile/tracing?" +
                                "id=" + component.param?.chatSessionId
                    )
                )
        }

    }
}
