/*
 * Builds the chat screen: it inflates a layout, hands its NestedRecyclerView to a ChatListRender
 * and sets up a MelvitroChatTitleView, then turns events from the host activity into cards added
 * through ChatListRender.addCardByOrigin. createView must run first, because it registers the
 * DinamicX notification listener and creates the render and title that later calls reach through
 * null-safe calls; before that, those calls do nothing. The display mode (currentPageType) and
 * isExpand together decide scrolling, background, title mode and the list's bottom padding.
 * onKeyboardHeightChanged recomputes that padding from the same isExpand, and onDestroy
 * unregisters the listener that createView registered.
 */
package com.alibaba.wireless.melvitro.container

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.melvitro.core.ChatListRender
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.data.RequestParam
import com.alibaba.wireless.melvitro.home.AIMelviTroActivity
import com.alibaba.wireless.melvitro.manager.DXEngineManager
import com.alibaba.wireless.melvitro.util.AIBussiness
import com.alibaba.wireless.melvitro.util.Constant
import com.alibaba.wireless.melvitro.view.NestedRecyclerView
import com.alibaba.wireless.melvitro.view.MelvitroChatTitleView
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import java.net.URLDecoder

class ChatContainer(private val mContext: AIMelviTroActivity, private val param: Param, private val originOffsetRatio: Float) :
    IContainer {
    private val expandBottomPadding = DisplayUtil.dipToPixel(106f)
    /**
     * Padding for the half-screen state: the part of the screen below the sheet plus 106dp. For
     * example, with a 2000px screen and originOffsetRatio 0.6, that is 800px plus 106dp in pixels.
     */
    private val halfExpandBottomPadding = (DisplayUtil.getScreenHeight() * (1 - originOffsetRatio)).toInt() + DisplayUtil.dipToPixel(106f)
    /**
     * Only updateState writes this flag, and onKeyboardHeightChanged reads it to choose which base
     * padding to add the keyboard height to.
     */
    private var isExpand = false //是否全屏模式

    private var mRootView: ViewGroup? = null
    private var chatRV: NestedRecyclerView? = null
    private var chatTitle: MelvitroChatTitleView? = null
    var chatListRender: ChatListRender? = null
        private set
    var currentPageType :String? = param.botDisplayType // half为半屏模式 window为窗口模式
    var rpcType :String? = param.rpcType
    private var welcomeData : JSONObject? = null

    override fun createView(): View {
        // Registered here and removed in onDestroy, so each createView should be paired with one
        // onDestroy.
        DXEngineManager.getDXEngine().registerNotificationListener(DXNotification)
        mRootView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_melvitro_chat_container, null) as ViewGroup
        chatRV = mRootView?.findViewById<View>(R.id.chat_rv) as NestedRecyclerView
        // The render is built on the recycler view found above. If the layout lacks chat_rv, the
        // cast on the line before throws before this line runs.
        chatListRender = ChatListRender(param,chatRV!!)

        chatTitle = mRootView?.findViewById<View>(R.id.melvitro_chat_title) as MelvitroChatTitleView
        chatTitle?.initData(this, param)
        if (rpcType== "v1") {
            chatTitle?.visibility = View.GONE
        }
        // Applies the initial non-expanded state for the configured page type, setting scrolling,
        // background, title mode and padding.
        updateState(false, currentPageType)
        return mRootView!!
    }

    override fun onLayoutProtocolArrive(result: NetResult) {
        chatListRender?.onLayoutProtocolArrive(result)
        chatTitle?.onLayoutProtocolArrive()
    }

    override fun stopStream() { //停止流
        chatListRender?.cancelRequest()
        mContext.updateBottomStatus(false)
    }

    override fun fireEvent(event: Event, data: JSONObject?) {
        if (event == Event.SEND_TEXT) {
            if (data != null) {
                // Null data is ignored. Otherwise an input card is added and the title collapses
                // to the half-narrow mode.
                chatListRender?.addCardByOrigin("inputCard", data, true)
                chatTitle?.toHalfNarrowMode()
            }
        } else if (event == Event.CLEAR_HISTORY) {
            // Skips a second clear when the last card already has the clear-history card's
            // componentType. This avoids stacking markers and calling clearAgentMemory again.
            val last = chatListRender?.lastCardData
            if (last is DXChatData) {
                val protocol = chatListRender?.getProtocolByOriginName("clearHistoryCard")
                val currentType = protocol?.componentType
                if (currentType == last.template.componentType) return
            }
            AIBussiness.instance.clearAgentMemory(param)
            chatListRender?.addCardByOrigin("clearHistoryCard", JSONObject(), false)
        } else if (event == Event.V1_DATA_ARRIVE) {
            if (data != null) {
                val originType = data.getString("cardType")
                // V1 data is shown only in window mode. The window height is updated for the card
                // type before the card is added, with loadingFlag forced to "false".
                if (currentPageType == "window") {
                    data["loadingFlag"] = "false" // 更新loadingFlag的状态
                    chatListRender?.updateWindowHeight(originType)
                    chatListRender?.addCardByOrigin(originType,data, false)
                }
            }
        } else if (event == Event.WELCOME_DATA_ARRIVE) {
            if (data != null) {
                chatTitle?.updateWelcomeData(data)
                welcomeData = data
                // Stores the session id from the welcome payload on the shared param, where later
                // requests built from param can read it.
                param.chatSessionId = welcomeData!!.getString("chatSessionId")
                var welcomeList : MutableList<JSONObject>
                try {
                    // The components are read from the entry keyed by param.botDisplayType. Any
                    // failure, such as a missing key or a bad array, leaves an empty list, so no
                    // welcome cards are added.
                    welcomeList = JSON.parseArray(welcomeData!!.getJSONObject(param.botDisplayType).getJSONArray("components").toJSONString(),JSONObject::class.java)
                } catch (_ : Exception) {
                    welcomeList = mutableListOf()
                }
                // Window mode shows only the first welcome component plus a windowBottomCard, then
                // returns, so entrance-query handling never runs in that mode.
                if(currentPageType == "window") {
                    if (welcomeList.isNotEmpty()) {
                        val type = welcomeList[0].getString("component")
                        welcomeList[0]["loadingFlag"] = "false" // 更新loadingFlag的状态
                        chatListRender?.updateWindowHeight(type)
                        chatListRender?.addCardByOrigin(type, welcomeList[0], false)
                        chatListRender?.addCardByOrigin("windowBottomCard", JSONObject(), false)
                        return
                    }
                }

                // With an entrance query, the order is a spacer card, then the welcome cards, then
                // an input card that sends the query as a request.
                val entranceQuery = mContext.entranceQuery
                if (!TextUtils.isEmpty(entranceQuery)) {
                    val greetItem = JSONObject()
                    greetItem["mode"] = "default"
                    chatListRender?.addCardByOrigin("spaceLineCard", greetItem, false)
                }

                for (item in welcomeList) {
                    val type = item.getString("component")
                    item["loadingFlag"] = "false"
                    // animationDisplayOrder "2" here, against "1" for greet cards below, marks
                    // welcome cards to animate after the greeting.
                    item["animationDisplayOrder"] = "2"
                    chatListRender?.addCardByOrigin(type, item, false)
                }
                if (!TextUtils.isEmpty(entranceQuery)) {
                    chatTitle?.toHalfNarrowMode(false)
                    val requestMapData = JSONObject()
                    requestMapData["text"] = entranceQuery
                    val cardType = "inputCard"
                    var offerIds: String? = param.offerId
                    // Falls back to the intent's offerIds extra only when param.offerId is empty.
                    // The value is URL-decoded, then one leading "[" and one trailing "]" are
                    // removed. For example, "%5B1%2C2%5D" decodes to "[1,2]" and becomes "1,2".
                    if(TextUtils.isEmpty(offerIds) && mContext.intent.getStringExtra("offerIds") != null) {
                        // offerIds may arrive wrapped in brackets
                        offerIds =
                            URLDecoder.decode(mContext.intent.getStringExtra("offerIds"), "UTF-8").let {
                                if (it.startsWith("[")) {
                                    it.substring(1)
                                } else it
                            }.let { if (it != null) if (it.endsWith("]")) it.dropLast(1) else it else null }
                    }
                    val ext = JSONObject()
                    ext["inputType"] = "tips"
                    chatListRender?.addCardByOrigin(
                        cardType,
                        requestMapData,
                        true,
                        RequestParam(query = entranceQuery, ctx_offerIds = offerIds, url = param.url, params = ext)
                    )
                }
            }
        } else if (event == Event.NEW_GREET_DATA_ARRIVE) {
            if (data != null) {
                // Greet cards are added only when the activity has no entrance query. Each entry
                // without a component name is skipped, and animationDelay defaults to "3" when the
                // payload has none.
                if (!mContext.hasEntranceQuery()) {
                    val greetList = JSONArray.parseArray(data.getString("components"), JSONObject::class.java)
                    if (greetList != null) {
                        for (value in greetList) {
                            value?.let {
                                val componentName = it.getString("component")
                                componentName?.let {
                                    value!!["animationDisplayOrder"] = "1"
                                    var delay = data.getString("animationDelay")
                                    if (delay == null) {
                                        delay = "3"
                                    }
                                    value!!["animationDelay"] = delay
                                    chatListRender?.addCardByOrigin(componentName, value, false)
                                }
                            }
                        }
                    }
                }
            }
        } else if (event === Event.HEAD_ANIMATION_START) {
            chatTitle?.startHeadAnimation()
        }
    }


    fun updateWelcomeComponents() {
        // Does nothing until WELCOME_DATA_ARRIVE has stored welcome data. Otherwise it replaces
        // every card with the welcome components.
        welcomeData?: return
        chatListRender?.removeAllCard()
        // Components come from the "chat" entry rather than param.botDisplayType, and a parse
        // failure here is not caught.
        val welcomeList = JSON.parseArray(welcomeData!!.getJSONObject("chat").getJSONArray("components").toJSONString(),JSONObject::class.java)
        for (item in welcomeList) {
            val type = item.getString("component")
            item["loadingFlag"] = "false"
            chatListRender?.addCardByOrigin(type, item, false)
        }}

    override fun onKeyboardHeightChanged(height: Int) {
        // A keyboard taller than 42dp is adjusted: with deathSearchInput it gains 30dp, otherwise
        // it loses 42dp. At density 3 the offset is 126px, so a 900px keyboard adds 774px of
        // padding. Heights at or below the offset, including 0 when the keyboard is hidden, are
        // used as they are.
        val heightOffset = DisplayUtil.dipToPixel(42f)
        var keyboardHeight: Int
        keyboardHeight = if (height > heightOffset) {
            if (Constant.deathSearchInput) {
                DisplayUtil.dipToPixel(30f) + height
            } else {
                height - heightOffset
            }
        } else {
            height
        }
        if (isExpand) {
            chatListRender?.updateListBottomPadding(expandBottomPadding + keyboardHeight)
        } else {
            chatListRender?.updateListBottomPadding(halfExpandBottomPadding + keyboardHeight)
        }
        // The list scrolls to the bottom only while the keyboard is open.
        if (height > 0) {
            chatListRender?.scrollToBottom(true, false) //如果开启键盘可以自动滚动到底部
        }
    }

    override fun updateState(expand: Boolean, mode: String?) {
        // Window styling applies only when both the configured type and the requested mode are
        // "window"; every other combination re-enables scrolling.
        if (currentPageType == "window" && mode == currentPageType) {
            chatRV?.setBackgroundColor(Color.WHITE)
            if (rpcType == "v1") {
                chatListRender?.toWindowV1Status()
            }
            chatListRender?.enableScroll(false) // 在window模式下禁用滚动
        } else {
            chatListRender?.enableScroll(true) // 在非window模式下启用滚动
            chatRV?.setBackgroundResource(R.drawable.chat_rv_background)
        }

        // Stored before the branches below so that later keyboard changes use the matching base
        // padding.
        this.isExpand = expand
        if (expand) {
            chatTitle?.toFullScreenMode() //全屏模式
            chatListRender?.updateListBottomPadding(expandBottomPadding)
        } else {
            if (mode == MelvitroChatTitleView.TYPE_HALF) {
                chatTitle?.toHalfNarrowMode(true) //半屏模式
            } else {
                // A non-expanded window page returns before setting any padding, so the list keeps
                // the padding it already had.
                if (currentPageType == "window") {
                    chatTitle?.toWindowScreenModel()
                    return // 不设置底部padding
                }
            }
            chatListRender?.updateListBottomPadding(halfExpandBottomPadding)
        }
    }

    override fun changeBot() { //bot更改后刷新
        // Any running request is cancelled before the title refreshes for the new bot.
        chatListRender?.cancelRequest()
        chatTitle?.refresh()
    }

    override fun onDestroy() {
        chatListRender?.onDestroy()
        DXEngineManager.getDXEngine().unRegisterNotificationListener(DXNotification)
    }

    override fun onPause(){
        chatListRender?.onPause()
    }
    /**
     * Forwards DinamicX template changes to both the render and the title. As a property it exists
     * from construction, so createView and onDestroy register and unregister the same instance.
     */
    private val DXNotification = IDXNotificationListener { message ->
        chatListRender?.onDXTemplateChange(message)
        chatTitle?.onDXTemplateChange(message)

    }
}
