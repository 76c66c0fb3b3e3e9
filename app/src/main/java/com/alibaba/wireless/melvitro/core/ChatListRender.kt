/*
 * Renders a chat list inside a NestedRecyclerView and runs the streaming answer requests behind
 * it. Cards come in through addCardByOrigin, insertInputCard, the WindVane event listener, or the
 * ChatListHost members used by the adapter and GroupCardController. Templates are resolved from
 * the PageProtocol, so origin-named cards are queued until onLayoutProtocolArrive supplies it.
 * Each request creates a GroupCardController keyed by the current batch and sets onStreamRequest
 * to block new input; finish, error or cancel clears the flag and advances batch. History is
 * loaded at construction but shown only on the first pull-to-refresh, and onDestroy must run to
 * detach the global WindVane listener and cancel the live request.
 */
package com.alibaba.wireless.melvitro.core

import android.content.Context
import android.taobao.windvane.service.WVEventContext
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.service.WVEventService
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.AliReflect
import com.alibaba.wireless.R
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.melvitro.adapter.ChatListAdapter
import com.alibaba.wireless.melvitro.adapter.ChatListHost
import com.alibaba.wireless.melvitro.data.ChatData
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.data.PendingModel
import com.alibaba.wireless.melvitro.data.RequestParam
import com.alibaba.wireless.melvitro.data.history.ChatHistoryRecorder
import com.alibaba.wireless.melvitro.data.stream.YBStreamListener
import com.alibaba.wireless.melvitro.event.DragEvent
import com.alibaba.wireless.melvitro.home.AIMelviTroActivity
import com.alibaba.wireless.melvitro.manager.DXEngineManager
import com.alibaba.wireless.melvitro.manager.GroupCardController
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import com.alibaba.wireless.melvitro.repository.PageProtocol
import com.alibaba.wireless.melvitro.repository.PageProtocolResponse
import com.alibaba.wireless.melvitro.util.AIBussiness
import com.alibaba.wireless.melvitro.util.TimeUtils
import com.alibaba.wireless.melvitro.util.TrackHelper
import com.alibaba.wireless.melvitro.view.ChatLinearLayoutManager
import com.alibaba.wireless.melvitro.view.NestedRecyclerView
import com.alibaba.wireless.melvitro.view.decoration.DrawBackgroundDecoration
import com.alibaba.wireless.melvitro.view.decoration.ItemSpaceDecoration
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent
import com.taobao.uikit.feature.features.DragToRefreshFeature

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Drives the chat RecyclerView: adds input and output cards, runs the streaming answer requests
 * round by round, and listens for ZenlaRex events. Until the page protocol arrives, added cards
 * are queued.
 */
class ChatListRender(param: Param, recyclerView: NestedRecyclerView) : WVEventListener, ChatListHost {
    /**
     * Session parameters; requestStreamMtop copies scene, chatSessionId and offerId from here onto
     * every request, overriding what the caller set.
     */
    val mParam: Param
    var chatRecyclerView: NestedRecyclerView
    var mContext: Context?
    override var adapter: ChatListAdapter? = null
    /**
     * First result element of the latest question-generation prefetch; stays null until that
     * stream delivers a non-empty result array.
     */
    var prefetchQuestionGenData: JSONObject? = null
    /**
     * A card that asked for prefetched content before it arrived; prefetchQuestionGenRequest fills
     * it when the data comes in.
     */
    var pendingQuestionGenData: DXChatData? = null

    // 当前请求
    private var currentRequestHandle: NetStreamRequestHandle? = null

    // 是否在流请求中
    var onStreamRequest: Boolean = false

    // 轮次
    var batch: Int = 0

    /**
     * Private bus, not the default one: DragToRefreshFeature posts its refresh events here, and
     * only this instance is subscribed.
     */
    private val eventBus = EventBus()
    /**
     * Null until onLayoutProtocolArrive succeeds; while null, addCardByOrigin queues cards and
     * template lookups return null.
     */
    private var pageProtocol: PageProtocol? = null
    var lastRequestParam: RequestParam? = null
    /**
     * Filled once by readHistory; insertHistory reverses it in place, which is only done once
     * because showHistory is guarded by hasReadHistory.
     */
    var historyData: ArrayList<ChatData>? = null
    /**
     * Set on the first showHistory call, so history is inserted at most once and later
     * pull-to-refresh events are ignored.
     */
    private var hasReadHistory = false
    /**
     * Most recent input card; requestStreamMtop stamps its createTime and cancelRequest hands it
     * to the controller's reQuestion.
     */
    private var lastInput: DXChatData? = null
    private var slowScroller: ListRenderSlowScroller? = null
    private var ybStreamListener: YBStreamListener? = null
    /**
     * One controller per round, keyed by the batch value current when the request started;
     * cancelRequest looks up the running round by batch.
     */
    private val groupMap = HashMap<Int, GroupCardController>()
    /**
     * Rounds started and rounds ended by finish or error, each reported as a page tracking
     * property; cancelRequest bumps neither.
     */
    private var roundCount = 0
    private var finishRoundCount = 0
    /**
     * Two parallel queues: the param at index i belongs to the model at index i, which
     * onLayoutProtocolArrive relies on when replaying.
     */
    private val pendingModelList: MutableList<PendingModel> = ArrayList()
    private val pendingParamList: MutableList<RequestParam?> = ArrayList()
    /**
     * Exposed to the adapter as hasPendingCard; set by the first input card and never reset here.
     */
    private var hasInput = false

    /**
     * Cleared only while cancelRequest runs, so tryRemoveCard becomes a no-op during the cancel
     * and reQuestion steps.
     */
    private var mNeedRemoveLastCard = true

    init {
        // Registers before the pull-to-refresh feature is given this bus in
        // setPullDownRefreshEvent, so no refresh event is missed.
        eventBus.register(this)
        mParam = param
        chatRecyclerView = recyclerView
        mContext = recyclerView.context
        // Nested scrolling is off and item animations are dropped, so inserted or refreshed cards
        // appear without change animations.
        chatRecyclerView.isNestedScrollingEnabled = false
        chatRecyclerView.itemAnimator = null
        chatRecyclerView.addItemDecoration(ItemSpaceDecoration())
        chatRecyclerView.addItemDecoration(
            DrawBackgroundDecoration(
                mContext!!,
                R.drawable.bg_output_card,
                0
            )
        )
        // The bottom-sheet behaviour is attached only when the list is hosted directly by
        // AIMelviTroActivity; other contexts skip it.
        if (mContext is AIMelviTroActivity) {
            chatRecyclerView.setBottomSheetBehavior((mContext as AIMelviTroActivity).getBehavior())
        }
        // The adapter receives this render as its ChatListHost, so it calls back into the members
        // implemented further down.
        adapter = ChatListAdapter(mContext!!, DXEngineManager.getDXEngine(), this)
        chatRecyclerView.adapter = adapter
        chatRecyclerView.layoutManager = ChatLinearLayoutManager(mContext!!)
        setPullDownRefreshEvent()
        // History is only read into memory here; it reaches the screen after the first
        // pull-to-refresh triggers showHistory.
        readHistory()
        // WVEventService is global, so this listener stays live until onDestroy removes it.
        WVEventService.getInstance().addEventListener(this)
    }

    /**
     * Has no effect when the view has no DragToRefreshFeature; otherwise sets the loading header,
     * a 300 ms minimum refresh time and routes its events to the private bus.
     */
    private fun setPullDownRefreshEvent() {
        val feature = chatRecyclerView.findFeature(DragToRefreshFeature::class.java)
        if (feature is DragToRefreshFeature) {
            val pullToRefreshFeature = feature
            pullToRefreshFeature.setCustomHeadViewResID(R.layout.ai_melvitro_loading_view)
            pullToRefreshFeature.setMinRefreshingPeriod(300)
            pullToRefreshFeature.setEventBus(eventBus)
        }
    }

    /**
     * Makes the list background fully transparent and forces decorations, including the card
     * background decoration, to redraw.
     */
    fun toWindowV1Status() {
        chatRecyclerView.setBackgroundColor(0x00000000)
        chatRecyclerView.invalidateItemDecorations()
    }

    /**
     * Only a ChatLinearLayoutManager can be switched; with any other layout manager the call does
     * nothing.
     */
    fun enableScroll(enable: Boolean) {
        val layoutManager = chatRecyclerView.layoutManager
        if (layoutManager is ChatLinearLayoutManager) {
            layoutManager.setScrollEnabled(enable)
        }
    }

    /**
     * On a failed API call or an unexpected payload the protocol stays null and queued cards
     * remain waiting for a later call.
     */
    fun onLayoutProtocolArrive(result: NetResult) {
        val response: Any? = result.data
        if (result.isApiSuccess && response is PageProtocolResponse) {
            pageProtocol = response.data
            // Replays queued cards in arrival order, adjusting window height for each type first;
            // getOrNull yields null when the param queue is shorter.
            for ((index, model) in pendingModelList.withIndex()) {
                updateWindowHeight(model.getInputType())
                addCardByOrigin(model.getInputType(), model.getInputData(), model.isInput(), pendingParamList.getOrNull(index))
            }
            // Both queues are cleared together so their indexes stay aligned for the next batch of
            // queued cards.
            pendingModelList.clear()
            pendingParamList.clear()
            if (pageProtocol != null) {
                pageProtocol!!.downloadAllDXTemplates()
            }
        }
    }

    /**
     * Loads the recorder's history only when historyData is still null; a null list from the
     * recorder leaves it empty rather than null.
     */
    private fun readHistory() {
        AliThreadPool.instance()
        if (historyData == null) {
            historyData = ArrayList()
            val list = ChatHistoryRecorder.getInstance().getHistory()
            if (list != null) {
                historyData!!.addAll(list)
            }
        }
    }

    /**
     * Marks an existing divider card with mode "triggered" when there is history and "empty"
     * otherwise, or inserts a new divider at the top. History is then inserted above it.
     */
    fun showHistory() {
        if (!hasReadHistory) {
            hasReadHistory = true
            DataTrack.getInstance().viewClick(
                "", "ai_melvitro_history", HashMap()
            )
            var empty = true
            val data: DXChatData? = adapter?.findSpaceLineCard()
            if (historyData != null && !historyData!!.isEmpty()) {
                empty = false
            }
            if (data != null) {
                val lineData = JSONObject()
                lineData["mode"] = if (!empty) "triggered" else "empty"
                data.data = lineData
                adapter?.refreshChatData(data)
            } else {
                val card = createSpaceLineCard(0)
                card.data["mode"] = if (!empty) "triggered" else "empty"
                insertCard(card, 0)
            }
            insertHistory()
        }
    }

    /**
     * Every card is inserted at position 0, so each insert pushes the previous ones down. Tracing
     * items A then B from different days gives [B], wait: [A], then divider S_A and B, giving [B,
     * S_A, A], then the final divider, giving [S_B, B, S_A, A]. Each divider shows the time of the
     * card directly below it.
     */
    private fun insertHistory() {
        if (historyData != null && !historyData!!.isEmpty()) {
            historyData!!.reverse()
            // Starts from the first card's own time, so no divider is inserted before the first
            // card.
            var previousTime = (historyData!![0] as DXChatData).createTime
            for (chatData in historyData!!) {
                val historyChatData = chatData as DXChatData
                val current = historyChatData.createTime
                // A day change inserts a divider for the group just finished, labelled with the
                // time of that group's top card.
                if (!TimeUtils.areTimestampsInSameDay(current, previousTime)) {
                    val spaceCard = createSpaceLineCard(previousTime)
                    insertCard(spaceCard, 0)
                }
                insertCard(historyChatData, 0)
                previousTime = current
            }

            // Closes the last group; this divider ends up at the very top of the list.
            val spaceCard = createSpaceLineCard(previousTime)
            insertCard(spaceCard, 0)
        }
    }

    /**
     * Builds a time divider; for a local time in the third month, day 5, 9:07, the text is "3月5日
     * 9:07". Calendar months start at 0, hence month + 1, and minutes below 10 get a leading zero.
     * Without a protocol the template is null and insertCard drops the card.
     */
    private fun createSpaceLineCard(timeStamp: Long): DXChatData {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeStamp
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]

        val minuteStr = if (minute > 9) minute.toString() else "0$minute"

        val lineData = JSONObject()
        lineData["mode"] = "time"
        lineData["text"] = "${month + 1}" + "月" + day + "日 " + hour + ":" + minuteStr
        val cpt: ComponentProtocol? = pageProtocol?.getComponentByOriginName("spaceLineCard")
        val spaceCard = DXChatData()
        spaceCard.data = lineData
        spaceCard.template = cpt
        return spaceCard
    }

    /**
     * windowHeight is parsed with toInt, so a non-numeric value throws; only an AIMelviTroActivity
     * host gets the new peek height.
     */
    fun updateWindowHeight(welcomeComponent: String) {
        // Returns silently when the component, its extraInfo or the windowHeight key is missing.
        val cpt = getProtocolByOriginName(welcomeComponent)
        if (cpt != null) {
            val extra = cpt.extraInfo
            if (extra != null) {
                val heightStr = extra.getString("windowHeight")
                if (heightStr != null) {
                    val height = heightStr.toInt()
                    val context = mContext
                    if (context is AIMelviTroActivity) {
                        context.updatePeekHeight(height)
                    }
                }
            }
        }
    }

    fun removeCard(data: DXChatData) {
        adapter?.removeChatData(data)
    }

    /**
     * Each type is translated to its mapped component name; types with no mapping, or any type
     * while no protocol is loaded, are skipped, and the adapter gets the remaining set.
     */
    fun removeLastCard(removeTypeSet: Set<String>) {
        val set = HashSet<String>()
        for (type in removeTypeSet) {
            val cpt = pageProtocol?.getMappingComponentName(type)
            if (cpt != null) {
                set.add(cpt)
            }
        }
        adapter?.removeCardsByType(set)
    }

    /**
     * Clears the selection on the last card of the given component type. Every offer's isSelected
     * is set to the string "false", and the data is then replaced with a shallow copy before
     * refreshing. The card gets a new top-level object while the nested content is shared.
     */
    fun resetSelectState(name: String) {
        if (adapter != null) {
            val chatData = adapter!!.findLastCardByComponentType(name)
            if (chatData != null) {
                val content = chatData.data.getJSONObject("content")
                val offerList = content?.getJSONArray("offerList")
                if (offerList != null && !offerList.isEmpty()) {
                    for (obj in offerList) {
                        val selectObj = obj as JSONObject
                        selectObj.put("isSelected", "false")
                    }
                }
                val newData = JSONObject()
                newData.putAll(chatData.data)
                chatData.data = newData
                adapter?.refreshChatData(chatData)
            }
        }
    }

    fun removeAllCard() {
        adapter?.clear()
    }

    /**
     * Convenience overload with no preset request param, so an input card builds its request from
     * its own text and params.
     */
    fun addCardByOrigin(originType: String, data: JSONObject, isInput: Boolean) {
        this.addCardByOrigin(originType, data, isInput, null)
    }

    fun addCardByOrigin(originType: String, data: JSONObject, isInput: Boolean, param: RequestParam?) {
        // While an answer is streaming, new cards are refused with a toast and dropped, not
        // queued.
        if (onStreamRequest) {
            ToastUtil.showToast("正在回答中，请稍后再试")
            return
        }

        // Before the protocol arrives, the card and its param are queued, and no request is
        // started yet.
        if (pageProtocol == null) {
            pendingModelList.add(PendingModel(originType, data, isInput))
            pendingParamList.add(param)

            return
        }

        // The card type is written onto the returned protocol object: 0 for input, 1 for output.
        val cpt = getProtocolByOriginName(originType)
        if (isInput) {
            cpt?.cardType = 0
        } else {
            cpt?.cardType = 1
        }

        if (cpt != null) {
            val chatData = DXChatData()
            chatData.data = data
            chatData.belongsBatch = batch
            // A missing key gives order 0 and delay 3; a present but non-numeric value makes toInt
            // or toLong throw.
            chatData.animationDisplayOrder = data.getString("animationDisplayOrder")?.toInt() ?: 0
            chatData.animationDelay = data.getString("animationDelay")?.toLong() ?: 3
            chatData.template = cpt

            if (isInput) {
                lastInput = chatData
                hasInput = true
            }
            adapter?.addChatData(chatData)
            // The base param passed here is used only if the component's binding asks for an extra
            // stream; usePrefetch keeps its default false.
            checkIfAppendStreamRequest(cpt, RequestParam(ctx_offerIds = mParam.offerId, url = mParam.url, scene = mParam.scene, chatSessionId = mParam.chatSessionId, background_offerId = mParam.offerId), chatData)
        }

        // Input starts the prefetch and the main request even when no template was found and no
        // card was added.
        if (isInput) {
            prefetchQuestionGenRequest(data.getString("text"))
            if (param == null) {
                val paramData = RequestParam(query = data.getString("text"), ctx_offerIds = mParam.offerId, url = mParam.url, params = data.getJSONObject("params"))
                requestStreamMtop(paramData)
            } else {
                requestStreamMtop(param)
            }
        }
    }

    /**
     * Returns null while no protocol is loaded.
     */
    fun getProtocolByOriginName(originType: String): ComponentProtocol? {
        return pageProtocol?.getComponentByOriginName(originType)
    }

    /**
     * Uses the card's own template if it has one, otherwise resolves it by origin name. hasInput
     * and lastInput are set even when no template is found and nothing is added.
     */
    fun insertInputCard(originType: String, data: DXChatData) {
        hasInput = true
        var cpt: ComponentProtocol? = data.template
        if (cpt == null) {
            cpt = pageProtocol?.getComponentByOriginName(originType)
            data.template = cpt
        }
        cpt?.cardType = 0
        if (cpt != null) {
            adapter?.addChatData(data)
        }
        lastInput = data
    }

    /**
     * Output cards without a template are not added; cardType 1 marks the template as output.
     */
    fun addOutputCard(data: DXChatData) {
        val cpt: ComponentProtocol? = data.template
        cpt?.cardType = 1
        if (cpt != null) {
            adapter?.addChatData(data)
        }
    }

    /**
     * Same rule as addOutputCard but at a given position; history and divider cards use position
     * 0.
     */
    fun insertCard(data: DXChatData, position: Int) {
        val cpt: ComponentProtocol? = data.template
        cpt?.cardType = 1
        if (cpt != null) {
            adapter?.insertData(data, position)
        }
    }

    override fun updateCard(chatData: DXChatData) {
        adapter?.refreshChatData(chatData)
    }

    fun changeBot(botCode: String, url: String) {
        if (mContext is AIMelviTroActivity) {
            (mContext as AIMelviTroActivity).changeBot(botCode, url)
        }
        // The list is cleared even when the host is not AIMelviTroActivity and no bot switch
        // happens.
        adapter?.clear()
    }

    fun updateListBottomPadding(padding: Int) {
        // Left, top and right padding are reset to 0 as well.
        chatRecyclerView.setPadding(0, 0, 0, padding)
    }

    fun getParam(): Param {
        return mParam
    }

    // ChatListHost: what the shared adapter and GroupCardController read from this render
    override val chatParam: Param get() = mParam
    override val recyclerView: NestedRecyclerView get() = chatRecyclerView
    /**
     * Reports whether any input card was added, not whether a card is currently waiting.
     */
    override val hasPendingCard: Boolean get() = hasInput
    override val requesting: Boolean get() = onStreamRequest
    override fun removeDuplicateCard(data: DXChatData) = tryRemoveCard(data)
    override fun getComponentByOrigin(originType: String) = getProtocolByOriginName(originType)
    /**
     * Re-adds the card as an output card through addOutputCard.
     */
    override fun resetCard(data: DXChatData) = addOutputCard(data)
    override fun addCard(originType: String, dxData: DXChatData) = insertInputCard(originType, dxData)
    override fun findCard(id: String?) = id?.let { adapter?.findLastCardByInstanceId(it) }
    /**
     * The context holds this render only weakly, so a card context does not keep the render alive.
     */
    override fun userContext(data: DXChatData) = ChatItemContext(WeakReference(this), data)

    /**
     * Returns null when the adapter is gone or the list is empty.
     */
    val lastCardData: ChatData?
        // 获取最新的一条数据
        get() {
            if (adapter != null) {
                if (adapter!!.getItemCount() > 0) {
                    return adapter?.getChatData(adapter!!.getItemCount() - 1)
                }
            }
            return null
        }

    /**
     * Returns null when there is no adapter or no items; otherwise the adapter resolves the query
     * id.
     */
    fun getFeedBackUpLevelCard(qeryId: String): JSONObject? {
        if (adapter != null) {
            if (adapter!!.getItemCount() > 0) {
                return adapter?.getDataFeedBackUpLevel(qeryId)
            }
        }
        return null
    }

    /**
     * 下滑至最新一条数据处
     */
    override fun scrollToBottom(withAnim: Boolean, slowSpeed: Boolean) {
        // Does nothing on an empty list. The slow path builds a new ListRenderSlowScroller
        // targeting the last item each time.
        val adapter = chatRecyclerView.adapter
        if (adapter != null && adapter.itemCount > 0) {
            if (withAnim) {
                if (slowSpeed) {
                    slowScroller = if (mContext != null) ListRenderSlowScroller(mContext!!) else null
                    slowScroller?.setTargetPosition(adapter.itemCount - 1)
                    chatRecyclerView.layoutManager?.startSmoothScroll(slowScroller)
                } else {
                    chatRecyclerView.smoothScrollToPosition(adapter.itemCount - 1)
                }
            } else {
                if (chatRecyclerView.layoutManager is LinearLayoutManager) {
                    val layoutManagerTmp = chatRecyclerView.layoutManager as LinearLayoutManager
                    // findViewByPosition returns null when the last item is not currently laid
                    // out, so the plain scrollToPosition fallback is used then.
                    val view = layoutManagerTmp.findViewByPosition(adapter.itemCount - 1)
                    if (view != null) {
                        val h = view.height
                        // The offset is minus the list height less the item height; a 1000 px list
                        // with a 300 px last item passes -700.
                        layoutManagerTmp.scrollToPositionWithOffset(
                            adapter.itemCount - 1,
                            -(chatRecyclerView.height - h)
                        )
                    } else {
                        layoutManagerTmp.scrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when the position is not laid out; the cast throws if the layout manager is not a
     * LinearLayoutManager.
     */
    fun getItemViewHeight(position: Int): Int {
        val layoutManagerTmp = chatRecyclerView.layoutManager as LinearLayoutManager
        val view = layoutManagerTmp.findViewByPosition(position)
        return view?.height ?: -1
    }

    fun canScrollVertically(direction: Int): Boolean {
        return chatRecyclerView.canScrollVertically(direction)
    }

    // 请求过程中是否被手动滚动
    fun hasTouchOnStreamRequest(): Boolean {
        return onStreamRequest && chatRecyclerView.touchFlag
    }

    fun isOnStreamRequest(): Boolean {
        return onStreamRequest
    }

    /**
     * Removes the card only when its template type equals the mapped name of a cell listed by
     * getNeedRemovedCells. It stops at the first match and does nothing without a protocol or
     * while cancelRequest is running.
     */
    fun tryRemoveCard(data: DXChatData) {
        if (!mNeedRemoveLastCard) return
        val removedCells = pageProtocol?.getNeedRemovedCells()
        if (removedCells != null) {
            for (j in 0 until removedCells.size) {
                val cptStr = removedCells.getString(j)
                val removeCpt = pageProtocol?.getMappingComponentName(cptStr)
                if (removeCpt == data.template.componentType) {
                    adapter?.removeChatData(data)
                    break
                }
            }
        }
    }

    fun closeCurrentPage() {
        if (mContext is AIMelviTroActivity) {
            (mContext as AIMelviTroActivity).finish()
        }
    }

    /**
     * Overwrites the scene, chat session and background offer on the caller's param object itself,
     * then marks the stream as running. This blocks addCardByOrigin and the WindVane event until
     * finish, error or cancel.
     */
    fun requestStreamMtop(requestParam: RequestParam) {
        requestParam.scene = mParam.scene
        requestParam.chatSessionId = mParam.chatSessionId
        requestParam.background_offerId = mParam.offerId

        onStreamRequest = true
        lastRequestParam = requestParam
        // The controller for this round is stored under the current batch so cancelRequest can
        // find it; batch moves on only when the round ends.
        val groupController = GroupCardController(this, requestParam)
        // The input card takes the controller's createTime, so the input and its answer group
        // share one timestamp.
        lastInput?.let {
            it.createTime = groupController.createTime
        }
        groupController.belongsBatch = batch
        groupController.showDefaultLoadingView()
        groupMap[batch] = groupController

        if (mContext is AIMelviTroActivity) {
            (mContext as AIMelviTroActivity).updateBottomStatus(true)
        }
        // Clears any earlier touch so hasTouchOnStreamRequest reflects only this round.
        this.chatRecyclerView.resetTouchFlag()
        var sopName = ""
        val sopStartTime = System.currentTimeMillis()
        // -1 means no data yet; the first chunk records the time to first data. Starting at 1000
        // ms, a first chunk at 1250 gives 250, and a finish at 4000 reports a total of 3000.
        var firstReceiveDuration = -1L
        updateRoundCount()
        // When closeStreamUIOptimization is false, or pageProtocol is null, the YBStreamListener
        // branch runs; without the layout protocol its markdown interval is left unset.
        if (pageProtocol?.closeStreamUIOptimization() == true) {
            currentRequestHandle = AIBussiness.instance.streamAgentExecute(requestParam, object : NetStreamDataListener {
                override fun onReceiveData(streamDataResult: NetStreamDataResult?) {
                    val response = streamDataResult?.data
                    if (response is POJOResponse) {
                        val res: JSONObject = response.data
                        groupController.processOutputCard(res)
                        if (firstReceiveDuration == -1L) {
                            firstReceiveDuration = System.currentTimeMillis() - sopStartTime
                        }
                        val list = res.getJSONArray("result")
                        // Each chunk overwrites sopName with the first result's sopName, or an
                        // empty string when the result array is missing or empty.
                        sopName = list?.takeIf { it.size > 0 }?.getJSONObject(0)?.getString("sopName") ?: ""
                    }
                }

                // Error and finish both release the stream lock, advance batch and send the
                // timing; only the error path passes true to streamMtopFinish.
                override fun onError(errorEvent: NetStreamErrorEvent?, requestId: String?) {
                    groupController.streamMtopFinish(true)
                    if (mContext is AIMelviTroActivity) {
                        (mContext as AIMelviTroActivity).updateBottomStatus(false)
                    }
                    batch++
                    this@ChatListRender.chatRecyclerView.resetTouchFlag()
                    onStreamRequest = false
                    updateFinishRoundCount()
                    TrackHelper.sopPerformanceTrack(sopName, firstReceiveDuration, System.currentTimeMillis() - sopStartTime)
                }

                override fun onFinish(finishEvent: NetStreamFinishEvent?, requestId: String?) {
                    groupController.streamMtopFinish()
                    if (mContext is AIMelviTroActivity) {
                        (mContext as AIMelviTroActivity).updateBottomStatus(false)
                    }
                    this@ChatListRender.chatRecyclerView.resetTouchFlag()
                    onStreamRequest = false
                    updateFinishRoundCount()
                    batch++
                    TrackHelper.sopPerformanceTrack(sopName, firstReceiveDuration, System.currentTimeMillis() - sopStartTime)
                }

            })
        } else {
            // This listener is kept in a field, and cancelRequest and onDestroy cancel through it
            // as well as through the request handle.
            ybStreamListener = object : YBStreamListener() {
                override fun onReceiveData(res: JSONObject) {
                    if (res != null) {
                        groupController.processOutputCard(res)
                        if (firstReceiveDuration == -1L) {
                            firstReceiveDuration = System.currentTimeMillis() - sopStartTime
                        }
                        val list = res.getJSONArray("result")
                        sopName = list?.takeIf { it.size > 0 }?.getJSONObject(0)?.getString("sopName") ?: ""
                    }
                }

                override fun onError() {
                    groupController.streamMtopFinish(true)
                    if (mContext is AIMelviTroActivity) {
                        (mContext as AIMelviTroActivity).updateBottomStatus(false)
                    }
                    batch++
                    this@ChatListRender.chatRecyclerView.resetTouchFlag()
                    onStreamRequest = false
                    updateFinishRoundCount()
                    TrackHelper.sopPerformanceTrack(sopName, firstReceiveDuration, System.currentTimeMillis() - sopStartTime)
                }

                override fun onFinish() {
                    groupController.streamMtopFinish()
                    if (mContext is AIMelviTroActivity) {
                        (mContext as AIMelviTroActivity).updateBottomStatus(false)
                    }
                    this@ChatListRender.chatRecyclerView.resetTouchFlag()
                    onStreamRequest = false
                    updateFinishRoundCount()
                    batch++
                    TrackHelper.sopPerformanceTrack(sopName, firstReceiveDuration, System.currentTimeMillis() - sopStartTime)
                }

            }
            pageProtocol?.let { ybStreamListener!!.setInterval(it.getMarkDownInterval()) }
            currentRequestHandle = AIBussiness.instance.streamAgentExecute(requestParam, ybStreamListener!!)
        }
    }

    /**
     * Starts an extra stream for a card only when its component has requestType "stream", a
     * dataBinding param object, and its content's trigger is the string "true". With prefetch
     * enabled and usePrefetch true, it uses cached question-generation data or parks the card in
     * pendingQuestionGenData.
     */
    fun checkIfAppendStreamRequest(componentProtocol: ComponentProtocol, requestParam: RequestParam, current: DXChatData, usePrefetch: Boolean? = false) {
        val type = componentProtocol.extraInfo?.getString("requestType")
        val param = componentProtocol.dataBinding?.getJSONObject("param")
        val contentData = current.data?.getJSONObject("content")
        val trigger = contentData?.getString("trigger")
        if ("stream" == type && param != null && "true" == trigger) {
            if (pageProtocol?.prefetchQuestionGeneration() == true && usePrefetch == true) {
                if (prefetchQuestionGenData != null) {
                    current.updateTargetKey("content", prefetchQuestionGenData)
                    updateCard(current)
                } else {
                    pendingQuestionGenData = current
                }
            } else {
                // Works on a deep clone with params cleared. Each binding entry is written onto
                // the clone by field name, so a binding key must name a RequestParam field.
                // component and sessionId are then blanked.
                val paramClone = requestParam.deepClone()
                paramClone.params = null
                val iterator: MutableIterator<Map.Entry<String, Any>> = param.entries.iterator()
                while (iterator.hasNext()) {
                    val entry: Map.Entry<String, Any> = iterator.next()
                    AliReflect.fieldSet(RequestParam::class.java, paramClone, entry.key, entry.value)
                }
                paramClone.component = ""
                paramClone.sessionId = ""
                this.appendStreamRequest(paramClone, current)
            }
        }
    }

    /**
     * Each chunk replaces the card's content with the first result element. Errors and finish are
     * ignored, and the handle is not stored, so cancelRequest and onDestroy do not stop this
     * stream.
     */
    private fun appendStreamRequest(requestParam: RequestParam, dxChatData: DXChatData) {
        AIBussiness.instance.streamAgentExecute(requestParam, object : NetStreamDataListener {
            override fun onReceiveData(streamDataResult: NetStreamDataResult) {
                val result = streamDataResult.data as POJOResponse
                val res = result.data
                val array = res.getJSONArray("result")
                if (array != null) {
                    if (array.size > 0) {
                        val obj = array.getJSONObject(0)
                        dxChatData.updateTargetKey("content", obj)
                        updateCard(dxChatData)
                    }
                }
            }

            override fun onError(errorEvent: NetStreamErrorEvent?, requestId: String?) {
            }

            override fun onFinish(finishEvent: NetStreamFinishEvent?, requestId: String?) {
            }

        })
    }

    fun hasInput(): Boolean {
        return hasInput
    }

    val currentPageType: String?
        get() = if (mContext is AIMelviTroActivity) {
            (mContext as AIMelviTroActivity).currentPageType
        } else ""

    private fun updateRoundCount() {
        roundCount++
        DataTrack.getInstance().updatePageProperty(mContext, "roundCount", roundCount.toString())
    }

    /**
     * Called on finish and error, so roundCount minus finishRoundCount counts rounds still open or
     * cancelled; 3 started and 2 ended leaves 1.
     */
    internal fun updateFinishRoundCount() {
        finishRoundCount++
        DataTrack.getInstance().updatePageProperty(mContext, "finishRoundCount", finishRoundCount.toString())
    }

    /**
     * Cancels through both the handle and the listener and lets the running round's controller
     * re-ask with lastInput. It then advances batch so the next request gets a new controller key,
     * and releases the stream lock.
     */
    fun cancelRequest() {
        mNeedRemoveLastCard = false
        currentRequestHandle?.cancelRequest()
        ybStreamListener?.cancelRequest()
        val controller: GroupCardController? = groupMap[batch]
        controller?.reQuestion(lastInput)
        batch++
        onStreamRequest = false
        mNeedRemoveLastCard = true
    }

    fun onDXTemplateChange(result: DXNotificationResult) {
        adapter?.onTemplateNotification(result)
    }

    /**
     * Runs only when the protocol enables question-generation prefetch. It sends the query
     * "question_generate" with the user's text as currentQuery.
     */
    fun prefetchQuestionGenRequest(currentQuery: String) {
        if (pageProtocol?.prefetchQuestionGeneration() == true) {
            val params = JSONObject()
            params["currentQuery"]=currentQuery
            AIBussiness.instance.streamAgentExecute(RequestParam(query = "question_generate", ctx_offerIds = mParam.offerId, url = mParam.url, scene = mParam.scene, chatSessionId = mParam.chatSessionId, background_offerId = mParam.offerId, params = params), object : NetStreamDataListener {
                override fun onReceiveData(streamDataResult: NetStreamDataResult) {
                    val result = streamDataResult.data as POJOResponse
                    val res = result.data
                    val array = res.getJSONArray("result")
                    if (array != null) {
                        if (array.size > 0) {
                            // Caches the first result, then fills a card that was already waiting
                            // for it and refreshes that card.
                            prefetchQuestionGenData = array.getJSONObject(0)
                            if (pendingQuestionGenData != null) {
                                pendingQuestionGenData!!.updateTargetKey("content",prefetchQuestionGenData)
                                updateCard(pendingQuestionGenData!!)
                            }
                        }
                    }
                }

                override fun onError(errorEvent: NetStreamErrorEvent?, requestId: String?) {
                }

                override fun onFinish(finishEvent: NetStreamFinishEvent?, requestId: String?) {
                }

            })
        }
    }

    /**
     * Handles only event id 3005 whose first argument parses as JSON with event
     * "aiPilotSelectOffers". It acts only while AIMelviTroActivity is resumed and a param object
     * is present. A first argument that is not valid JSON makes parseObject throw.
     */
    override fun onEvent(id: Int, wvEventContext: WVEventContext?, vararg obj: Any?): WVEventResult {
        if (id == 3005) {
            if (obj.isNotEmpty() && obj[0] != null) {
                val param = obj[0]
                val paramObj = JSON.parseObject(param.toString())
                if ("aiPilotSelectOffers" == paramObj.getString("event")) {
                    val eventParam = paramObj.getJSONObject("param")
                    if (mContext is AIMelviTroActivity) {
                        if ((mContext as AIMelviTroActivity).isMelviTroResumed() && eventParam != null) {
                            // Refused during a running stream, matching addCardByOrigin.
                            if (onStreamRequest) {
                                ToastUtil.showToast("正在回答中，请稍后再试")
                                return WVEventResult(false)
                            }
                            // The input card is shown only when showInputCard is true and the
                            // query is non-empty. The request below is sent either way, with the
                            // selected offers, the session id and component "offerSourceCard".
                            if (eventParam.getBooleanValue("showInputCard")
                                && !TextUtils.isEmpty(eventParam.getString("query"))
                            ) {
                                val chatData = DXChatData()
                                val data = JSONObject()
                                data["text"] = eventParam.getString("query")
                                chatData.setData(data)
                                insertInputCard("inputCard", chatData)
                                prefetchQuestionGenRequest(eventParam.getString("query"))
                            }
                            requestStreamMtop(RequestParam(ctx_offerIds = eventParam.getString("offers"),
                                    sessionId = eventParam.getString("sessionId"),
                                    component = "offerSourceCard",
                                    url = mParam.url))
                        }
                    }
                }
            }
        }
        // Every path returns a false result, including handled events.
        return WVEventResult(false)
    }

    fun onPause() {
        adapter?.onPause()
    }

    /**
     * Order matters here. The adapter is destroyed and nulled first, so later stream callbacks
     * that use adapter?. do nothing. The destroy DragEvent goes to the default bus. Both listeners
     * are detached and both request paths cancelled. Clearing mContext makes later activity checks
     * fail, so callbacks no longer touch the activity.
     */
    fun onDestroy() {
        adapter?.onDestroy()
        adapter = null
        EventBus.getDefault().post(if (mContext != null) DragEvent(mContext!!, DragEvent.EVENT_DESTROY) else null)
        eventBus.unregister(this)
        WVEventService.getInstance().removeEventListener(this)
        currentRequestHandle?.cancelRequest()
        ybStreamListener?.cancelRequest()
        mContext = null
    }

    /**
     * Arrives from the private bus wired in setPullDownRefreshEvent. Only the first refresh,
     * before history is shown, counts. After 500 ms it inserts history and posts a refresh
     * DragEvent on the default bus.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DragToRefreshFeatureEvent) {
        if (event.action == DragToRefreshFeatureEvent.Action.REFRESH) {
            if (chatRecyclerView.findFeature(DragToRefreshFeature::class.java) is DragToRefreshFeature
                && !hasReadHistory
            ) {
                Handler_.getInstance().postDelayed({
                    showHistory()
                    EventBus.getDefault().post(if (mContext != null) DragEvent(mContext!!, DragEvent.EVENT_REFRESH) else null)
                }, 500)
            }
        }
    }
}
