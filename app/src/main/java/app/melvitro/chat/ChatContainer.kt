/*
 * Hosts a chat screen inside the activity: it builds a chat list and a title bar, then feeds
 * incoming payloads into a ChatController as cards. createView must run first, because it creates
 * the controller and the title view. Until then every other method reaches them through safe
 * calls, so events, padding changes and teardown do nothing. fireEvent sends each event kind down
 * its own path: append a card, replay the entrance query, merge recommend data, or add greeting
 * components. updateState and onKeyboardHeightChanged share fixedPadding to pick the list's bottom
 * padding. onLayoutProtocolArrive replays cards that were queued before the page protocol arrived.
 */
package app.melvitro.chat

import android.graphics.Color
import android.taobao.windvane.service.WVEventService
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.melvitro.container.Event
import com.alibaba.wireless.melvitro.container.IContainer
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.data.RequestParam
import com.alibaba.wireless.melvitro.home.AiInOneActivity
import com.alibaba.wireless.melvitro.repository.PageProtocolResponse
import com.alibaba.wireless.melvitro.view.ChatLinearLayoutManager
import com.alibaba.wireless.melvitro.view.NestedRecyclerView
import com.alibaba.wireless.melvitro.view.MelvitroChatTitleView
import ai.util.AppVersionState
import ai.util.BizConfigManager
import ai.util.ComponentJsonUtils
import ai.util.UrlCodec
import app.chatscene.ChatController
import chat.bridge.ActionContext
import melvitro.dx.MelvitroDxRegistry
import de.greenrobot.event.EventBus
import kotlin.math.max

/**
 * melvitro_AI_Container
 */
class ChatContainer(
    private val activity: AiInOneActivity, private val param: Param, ratio: Float
) : IContainer {
    var presenter: ChatController? = null
    private var rootView: ViewGroup? = null
    private var recyclerView: NestedRecyclerView? = null
    /**
     * Set by updateState and read by onKeyboardHeightChanged, so keyboard padding is added to the
     * same base that updateState chose.
     */
    private var fixedPadding = false
    var titleView: MelvitroChatTitleView? = null
    private var welcomeData: JSONObject? = null

    private val fixedBottomPadding = DensityUtil2.dp2px(106f)
    /**
     * The fixed padding plus the part of the screen that the ratio leaves uncovered. For example,
     * ratio 0.7 on a 2000 px screen adds 600 px; ratio 1 makes it equal to fixedBottomPadding.
     */
    private val dynamicBottomPadding = DensityUtil2.dp2px(106f) + ((1 - ratio) * DensityUtil2.getScreenHeight()).toInt()
    internal var botDisplayType: String? = param.botDisplayType

    /**
     * 模板变更监听器，将通知转发给列表适配器和标题栏
     */
    private val notificationListener = TemplateChangeListener(this)

    override fun createView(): View? {
        // Paired with the unregister call at the end of onDestroy.
        MelvitroDxRegistry.getEngine().registerNotificationListener(notificationListener)
        val root = LayoutInflater.from(activity).inflate(R.layout.layout_melvitro_chat_container, null) as ViewGroup
        rootView = root
        val chatList = root.findViewById<View>(R.id.chat_rv) as NestedRecyclerView
        recyclerView = chatList
        presenter = ChatController(param, chatList)
        val chatTitle = rootView?.findViewById<View>(R.id.melvitro_chat_title) as MelvitroChatTitleView
        titleView = chatTitle
        chatTitle.initData(this, param)
        // Starts with dynamic padding. Because the field is passed back in, a "window" display
        // type here gives a white list with scrolling turned off.
        updateState(false, botDisplayType)
        return rootView
    }

    override fun fireEvent(event: Event, payload: JSONObject?) {
        if (event == Event.SEND_TEXT) {
            payload?.let { presenter?.addOriginData(it, true, "inputCard") }
        } else if (event == Event.WELCOME_DATA_ARRIVE) {
            // Stores the session id first. Then exactly one branch runs: the outer entrance query
            // wins, then the inner query, and only when neither is set does the welcome card show.
            payload?.let {
                titleView?.updateWelcomeData(it)
                welcomeData = it
                param.chatSessionId = it.getString("chatSessionId")
                val data = it.getJSONObject("data") //欢迎语卡片
                val component = data?.getJSONObject("welcomeCardTypeComponent")
                    ?: JSONObject()
                val entranceQuery = activity.getEntranceQuery()
                val entranceInnerQuery = activity.getEntranceInnerQuery()
                if (!TextUtils.isEmpty(entranceQuery)) {
                    // A spacer card goes in ahead of the replayed query bubble.
                    val spaceLineData = JSONObject()
                    spaceLineData.put("mode", "default")
                    presenter?.addOriginData(spaceLineData, false, "spaceLineCard")
                    val inputData = JSONObject()
                    inputData.put("text", entranceQuery)
                    var offerIds = param.offerId
                    // When the param has no offer id, the id falls back to the URL-decoded intent
                    // extra with one leading "[" and one trailing "]" removed, so "[12,34]"
                    // becomes "12,34".
                    if (TextUtils.isEmpty(offerIds)) {
                        val queryOfferIds = activity.getIntent().getStringExtra("offerIds")
                        if (queryOfferIds != null) {
                            offerIds = UrlCodec.safeUrlDecode(queryOfferIds) ?: ""
                            if (offerIds.startsWith("[")) {
                                offerIds = offerIds.substring(1)
                            }
                            if (offerIds.endsWith("]")) {
                                offerIds = offerIds.substring(0, max(offerIds.length - 1, 0))
                            }
                        }
                    }
                    val extra = JSONObject()
                    extra.put("inputType", "tips")
                    extra.put("intentionCode", activity.entranceIntentionCode)
                    presenter?.reportEvent("tips", entranceQuery, null, null)
                    // Shows the query as an input card and sends the request with the offer ids as
                    // context plus the tips extras.
                    presenter?.dispatchData(
                        "inputCard", inputData, true, RequestParam(
                            query = entranceQuery,
                            ctx_offerIds = offerIds,
                            url = param.url,
                            params = extra
                        )
                    )
                } else if (entranceInnerQuery != null && !TextUtils.isEmpty(entranceInnerQuery)) {
                    val extra = JSONObject()
                    extra.put("inputType", "tips")
                    extra.put("intentionCode", activity.entranceIntentionCode)
                    presenter?.reportEvent("tips", entranceInnerQuery, null, null)
                    presenter?.let { controller ->
                        val requestParam = RequestParam(
                            query = entranceInnerQuery,
                            url = param.url,
                            params = extra
                        )
                        controller.prefetchQuestions(entranceInnerQuery)
                        controller.sendRequest(requestParam)
                    }
                } else if (!component.isEmpty()) {
                    val type: String = ComponentJsonUtils.getComponentType(component)
                    // The card type is read from the component JSON itself.
                    presenter?.addOriginData(component, false, type)
                }
            }
        } else if (event == Event.RECOMMEND_DATA_ARRIVE) {
            payload?.let { payloadData ->
                val payloadAction = ComponentJsonUtils.getComponentAction(payloadData)
                // 如果 action 不是 "add"，则尝试根据 componentInstanceId 查找现有组件并合并
                if ("add" == payloadAction) {
                    val payloadType: String = ComponentJsonUtils.getComponentType(payloadData)
                    presenter?.addOriginData(payloadData, false, payloadType)
                    return
                }
                // action 不是 "add"，执行 merge 逻辑

                val payloadInstanceId = ComponentJsonUtils.getComponentInstanceId(payloadData)
                val cardData = presenter?.findCard(payloadInstanceId)
                // Merging needs an existing card that already holds data. An unknown instance id,
                // a card without data, or an empty payload is dropped silently.
                if (cardData != null && cardData.data?.isEmpty() == false) { // 找到已有数据的现有组件
                    // 推荐数据非空时合并并刷新显示
                    if (!payloadData.isEmpty()) {
                        val mergedData = ComponentJsonUtils.mergeByKeyPath(cardData.data, payloadData)
                        cardData.data = mergedData // 就地更新原始数据模型
                        // Re-renders the merged card so the update is visible.
                        presenter?.adapter?.refreshChatData(cardData)
                    }
                }
            }
        } else if (event == Event.NEW_GREET_DATA_ARRIVE) {
            payload?.let {
                // Greeting components are skipped entirely when an entrance query exists, since
                // that path already filled the list.
                if (!activity.hasEntranceQuery()) {
                    val components: MutableList<JSONObject>? =
                        JSON.parseArray(it.getString("components"), JSONObject::class.java) //欢迎语卡片
                    components?.let { compList ->
                        for (component in compList) {
                            if (component != null) {
                                val type = component.getString("component")
                                // Components without a "component" type are skipped. Each one kept
                                // gets display order "1" and the payload's animationDelay as a
                                // string, defaulting to "3", so all of them share one delay.
                                if (type != null) {
                                    component.put("animationDisplayOrder", "1")
                                    var animationDelay = it.getString("animationDelay")
                                    if (animationDelay == null) {
                                        animationDelay = "3"
                                    }
                                    component.put("animationDelay", animationDelay)
                                    presenter?.addOriginData(component, false, type)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Teardown order matters here: the destroy action is posted while the controller's context
        // is still set, and the context is cleared only after both listener registrations are
        // removed and the pending request and callback are cancelled.
        presenter?.let {
            // 清理 RecyclerView Adapter 资源，取消异步请求并注销 EventBus
            it.adapter?.onDestroy()
            it.adapter = null
            it.context?.let { context -> EventBus.getDefault().post(ActionContext(context, ActionContext.destroyAction)) }
            it.eventBus.unregister(it)
            WVEventService.getInstance().removeEventListener(it)
            it.requestHandle?.cancelRequest()
            it.requestCallback?.cancel()
            it.context = null
        }
        MelvitroDxRegistry.getEngine().unRegisterNotificationListener(notificationListener)
    }

    override fun onKeyboardHeightChanged(height: Int) {
        // Heights at or below this threshold are used unchanged. Above it, a flag picks the
        // adjustment. At a density where 42dp is 126 px, a height of 800 becomes 890 when the flag
        // is on (adding 30dp as 90 px) and 674 when it is off.
        val maxKeyboardHeight = DensityUtil2.dp2px(42f)
        val newHeight = if (height > maxKeyboardHeight) {
            if (AppVersionState.enabled) {
                height + DensityUtil2.dp2px(30f)
            } else {
                height - maxKeyboardHeight
            }
        } else {
            height
        }
        // setPadding is absolute, so each call replaces the earlier keyboard padding instead of
        // adding to it, and a height of 0 restores the base padding.
        if (fixedPadding) {
            presenter?.recyclerView?.setPadding(0, 0, 0, fixedBottomPadding + newHeight)
        } else {
            presenter?.recyclerView?.setPadding(0, 0, 0, dynamicBottomPadding + newHeight)
        }
        // Scrolls only while a keyboard height is reported and the config check is false. An
        // exception from the check counts as false, so the list still scrolls.
        if (height > 0 && !runCatching { BizConfigManager.isXplb() }.getOrDefault(false)) {
            presenter?.scrollToBottom(
                scrollDown = true, smoothSlide = false
            )
        }
    }

    override fun onLayoutProtocolArrive(result: NetResult) {
        // Acts only when the API succeeded and the data is a PageProtocolResponse; otherwise the
        // pending cards stay queued.
        presenter?.takeIf { result.isApiSuccess() }?.let { controller ->
            (result.data as? PageProtocolResponse)?.let { response ->
                controller.pageProtocol = response.data
                // Cards are replayed in queue order from a copied list, so changes to pendingCards
                // during addOriginData don't affect the loop. The queue is cleared afterwards.
                controller.pendingCards.toList().forEach { card ->
                    controller.addOriginData(
                        card.inputData, card.enabled, card.inputType
                    )
                }
                controller.pendingCards.clear()
                controller.pageProtocol?.downloadAllDXTemplates()
            }
        }
        // The title view is told whether or not the protocol was applied.
        titleView?.onLayoutProtocolArrive()
    }

    override fun onPause() {
        presenter?.adapter?.onPause()
    }

    override fun stopStream() {
        presenter?.restartRound()
        activity.updateBottomStatus(false)
    }

    override fun updateState(fixed: Boolean, botDisplayType: String?) {
        // Window mode needs both the stored type and the argument to be "window". It paints the
        // list white and disables its scrolling; any other combination restores transparent and
        // scrollable. The argument never updates the field.
        if (this.botDisplayType == "window" && botDisplayType == this.botDisplayType) {
            recyclerView?.setBackgroundColor(Color.WHITE)
            presenter?.let {
                (it.recyclerView.layoutManager as? ChatLinearLayoutManager)?.scrollEnabled = false
            }
        } else {
            presenter?.let {
                (it.recyclerView.layoutManager as? ChatLinearLayoutManager)?.scrollEnabled = true
            }
            recyclerView?.setBackgroundColor(Color.TRANSPARENT)
        }
        this.fixedPadding = fixed
        // The padding is reset to the bare base, dropping any keyboard height until the next
        // onKeyboardHeightChanged.
        if (fixed) {
            presenter?.recyclerView?.setPadding(0, 0, 0, fixedBottomPadding)
        } else {
            presenter?.recyclerView?.setPadding(0, 0, 0, dynamicBottomPadding)
        }
    }

    override fun changeBot() {
        // Unlike stopStream, this leaves the activity's bottom status untouched.
        presenter?.restartRound()
    }
}
