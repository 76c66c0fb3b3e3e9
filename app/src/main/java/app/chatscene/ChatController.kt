/*
 * Runs a chat list screen: it turns JSON inputs into cards shown through ChatListAdapter in the
 * given RecyclerView, and it runs one streaming agent request per round. Input comes through
 * dispatchData or addOriginData, or through a WV event named "aiPilotSelectOffers". The user-side
 * card is added first, then sendRequest fills the request from chatParam and serverContext,
 * registers a GroupCardController for the batch and streams into RequestCallback2. The requesting
 * flag blocks new input until the callback finishes or fails, and batchIndex groups cards into
 * rounds, advancing after each finished, failed or restarted round.
 */
package app.chatscene

import android.content.Context
import android.taobao.windvane.service.WVEventContext
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.service.WVEventService
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.lightoff.widget.TaskRunnable
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.melvitro.adapter.ChatListAdapter
import com.alibaba.wireless.melvitro.adapter.ChatListHost
import com.alibaba.wireless.melvitro.data.ChatData
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.data.RequestParam
import com.alibaba.wireless.melvitro.home.AiInOneActivity
import com.alibaba.wireless.melvitro.manager.GroupCardController
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import com.alibaba.wireless.melvitro.repository.PageProtocol
import com.alibaba.wireless.melvitro.util.AIBussiness
import com.alibaba.wireless.melvitro.view.ChatLinearLayoutManager
import com.alibaba.wireless.melvitro.view.DXContainer
import com.alibaba.wireless.melvitro.view.NestedRecyclerView
import com.taobao.android.pelrito.widget.DXScrollLayoutBase
import com.taobao.android.pelrito.widget.DXWidgetNode
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent
import com.taobao.uikit.feature.features.AbsFeature
import com.taobao.uikit.feature.features.DragToRefreshFeature

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import ability.input.AbilityInput
import ai.util.AiQueryTracker
import ai.util.BizConfigManager
import ai.util.ComponentJsonUtils
import app.dlog.DLog
import app.stream.StreamTaskQueue
import chat.history.ChatHistoryCache
import logging.TaskExecutor2
import melvitro.chat.decor.ChatDividerDecoration
import melvitro.chat.decor.ChatItemOffsetDecoration
import melvitro.dx.MelvitroDxRegistry

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kotlin.jvm.JvmOverloads
import kotlin.jvm.internal.Ref

/**
 * Acts as the ChatListHost for its adapter. Its init block registers it on its own EventBus and
 * with the WV event service, so construction alone starts delivery of both kinds of events.
 */
class ChatController(activityChatParam : Param, activityRecyclerView : NestedRecyclerView) :
    WVEventListener, ChatListHost {
    /**
     * Holds the last "serverContextData" object seen in a stream response. Each later request
     * carries it, and reportEvent reads sessionId and conversationNumber from it.
     */
    @JvmField internal var serverContext: JSONObject? = null
    /**
     * The handle and callback of the in-flight stream; restartRound cancels both.
     */
    internal var requestHandle: NetStreamRequestHandle? = null
    internal var requestCallback: RequestCallback2? = null
    internal val eventBus = EventBus()
    override val chatParam: Param
    @JvmField internal var context: Context? = null
    private var smoothScroller: SnapScroller? = null
    /**
     * Incremented on each sendRequest and reported as the "roundCount" page property.
     */
    private var roundCount = 0
    /**
     * Incremented by both handleFinish and handleError, and reported as "finishRoundCount".
     */
    private var finishedRoundCount =
        0 // 结束的轮次，不区分成功失败

    @JvmField internal var currentRequest: RequestParam? = null
    /**
     * Keyed by batchIndex; a second request in the same batch replaces the earlier controller in
     * this map.
     */
    val groupControllers = HashMap<Int, GroupCardController>()
    /**
     * Read by the drag-to-refresh handler; while true, refresh requests are not scheduled.
     */
    internal var refreshing = false
    /**
     * True from sendRequest until handleFinish, handleError or restartRound. While true,
     * dispatchData and the offer event drop their input with a toast.
     */
    override var requesting = false
    /**
     * Set by dispatchData for isAnswer inputs and by addCard. sendRequest stamps its createTime,
     * and restartRound passes it to reQuestion.
     */
    private var lastQuestion: DXChatData? = null // 最近一次提问的卡片
    override var hasPendingCard = false // 是否添加过提问卡
    /**
     * Copied into each new card's belongsBatch and each controller's belongsBatch, so cards and
     * controllers of one round share a value.
     */
    private var batchIndex = 0 //用来表示当前轮次
    override var adapter: ChatListAdapter? = null
    /**
     * Filled from ChatHistoryCache during init, and only when history display is enabled.
     */
    internal var historyCards : ArrayList<ChatData>?=null
    override val recyclerView: NestedRecyclerView
    /**
     * Cleared only for the duration of restartRound; removeDuplicateCard does nothing while it is
     * false.
     */
    var ready: Boolean = true
    /**
     * Until this is set, dispatchData queues inputs into pendingCards instead of building cards.
     */
    internal var pageProtocol: PageProtocol? = null
    /**
     * Each entry keeps the JSON, the isAnswer flag and the origin type so the card can be built
     * later.
     */
    internal var pendingCards = arrayListOf<AbilityInput>() // 页面结构就绪前暂存的卡片

    /**
     * The two vals recyclerView and chatParam must be assigned here before use. The context comes
     * from the view, which is why the later context!! calls hold.
     */
    init {
        eventBus.register(this)
        recyclerView = activityRecyclerView
        chatParam = activityChatParam
        context = activityRecyclerView.context
        recyclerView.isNestedScrollingEnabled = false
        // Turns off nested scrolling and removes item animations for this list.
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(ChatItemOffsetDecoration())
        recyclerView.addItemDecoration(ChatDividerDecoration(context!!, R.drawable.bg_output_card))
        if (context is AiInOneActivity) {
            recyclerView.setBottomSheetBehavior((context as AiInOneActivity).getBehavior())
        }
        // Requires MelvitroDxRegistry.engine to be non-null at construction; otherwise the !!
        // throws.
        adapter = ChatListAdapter(context!!, MelvitroDxRegistry.engine!!, this@ChatController);
        recyclerView.adapter = adapter
        recyclerView.layoutManager = ChatLinearLayoutManager(context!!)
        // Keeps up to 50 off-screen item views cached instead of recycling them.
        recyclerView.setItemViewCacheSize(50)
        // When the list has the drag-to-refresh feature, it gets a custom header layout and a 300
        // ms minimum refresh time. Its events go to eventBus, which was registered above, so
        // onEvent(DragToRefreshFeatureEvent) receives them.
        val dragToRefreshFeature: AbsFeature<*>? =
            recyclerView.findFeature(DragToRefreshFeature::class.java)
        if (dragToRefreshFeature is DragToRefreshFeature) {
            dragToRefreshFeature.setCustomHeadViewResID(R.layout.ai_melvitro_loading_view)
            dragToRefreshFeature.setMinRefreshingPeriod(300)
            dragToRefreshFeature.setEventBus(eventBus)
        }
        // With history disabled the feature is removed, so pulling down the list does nothing.
        if (!BizConfigManager.isShowHistory) {
            recyclerView.removeFeature(DragToRefreshFeature::class.java)
        }
        // With history enabled, the executor is initialized and cached chats are copied once into
        // historyCards; a null cache result leaves the list empty.
        if (BizConfigManager.isShowHistory) {
            TaskExecutor2.initialize()
            if (historyCards==null){
                historyCards = arrayListOf()
                val cachedChats = ChatHistoryCache.getInstance().getCachedChats()
                cachedChats?.let {
                    historyCards!!.addAll(it)
                }
            }
        }
        WVEventService.getInstance().addEventListener(this)
        // For each visible position from start to end inclusive (for example 3..5 checks 3, 4 and
        // 5), a DXContainer view is searched for the node with user id
        // "triggerExposureListLayout". Exposure is triggered only when that node is a scroll
        // layout. An inverted range does nothing.
        recyclerView.setOnVisibleRangeChangedListener(object :
            NestedRecyclerView.OnVisibleRangeChangedListener {
            override fun onVisibleRangeChanged(start: Int, end: Int) {
                if (start <= end) {
                    for (i in start..end) {
                        val view: View? =
                            (recyclerView.layoutManager as ChatLinearLayoutManager).findViewByPosition(i)
                        if (view is DXContainer) {
                            val dxRootView = view.getDXRootView()
                            val dxWidgetNode: DXWidgetNode? =
                                dxRootView.getExpandWidgetNode()?.queryWidgetNodeByUserId("triggerExposureListLayout")
                            var dxScrollLayoutBase: DXScrollLayoutBase? = null
                            if (dxWidgetNode is DXScrollLayoutBase) {
                                dxScrollLayoutBase = dxWidgetNode
                            }
                            dxScrollLayoutBase?.triggerExposure()
                        }
                    }
                }
            }
        })
    }

    /**
     * Passes no request param, so an isAnswer input makes dispatchData build its own request.
     */
    fun addOriginData(str: JSONObject, isAnswer: Boolean, originType: String) {
        dispatchData(originType, str, isAnswer, null)
    }

    /**
     * Flow: reject the input while a round streams, or queue it while there is no page protocol.
     * Otherwise build a card for the origin's component and, for isAnswer inputs, start prefetch
     * and the request.
     */
    fun dispatchData(
        originType: String,
        json: JSONObject,
        isAnswer: Boolean,
        requestParam: RequestParam? = null
    ) {
        // Input here is dropped, not queued; the caller gets only the toast.
        if (requesting) {
            ToastUtils.showToastSafe(0, "正在回答中，请稍后再试", false);
            return
        }
        val componentProtocol: ComponentProtocol? =
            pageProtocol?.getComponentByOriginName(originType)
        // The lookup above already ran null-safe; this check is what decides between queueing and
        // building.
        if (pageProtocol == null) {
            pendingCards.add(AbilityInput(json, isAnswer, originType))
            return
        }
        // cardType 0 marks isAnswer inputs and 1 everything else. It is written onto the component
        // protocol before the card is built.
        if (isAnswer) {
            componentProtocol?.cardType = 0
        } else {
            componentProtocol?.cardType = 1
        }
        // If no component maps to originType, no card is added, but for isAnswer inputs the
        // request below still runs.
        componentProtocol?.let {
            val dxData = DXChatData()
            dxData.data = json
            dxData.belongsBatch = batchIndex
            // Both fields arrive as strings: "2" gives order 2, and an absent key gives 0. A
            // missing delay gives 3. A non-numeric value throws NumberFormatException.
            dxData.animationDisplayOrder =
                json.getString("animationDisplayOrder")?.toInt() ?: 0
            dxData.animationDelay =
                json.getString("animationDelay")?.toLong() ?: 3
            dxData.template = it
            // Only isAnswer cards become lastQuestion and set hasPendingCard.
            if (isAnswer) {
                lastQuestion = dxData
                hasPendingCard = true
            }
            adapter?.addChatData(dxData)

        }
        if (isAnswer) {
            // Precondition: isAnswer input must carry "text", since a missing value fails the
            // non-null String assignment.
            val currentQuery: String = json.getString("text")
            prefetchQuestions(currentQuery)

            // The built request carries "ai_pilot", the text, chatParam's offerId and url, and the
            // input's "params" object. sendRequest then fills in scene, session, context and
            // entrance.
            if (requestParam == null) {
                //外部没有排好接口req给过来，就调用dx过来的param生成一个请求参数
                val requestParam = RequestParam(
                    "ai_pilot",
                    json.getString("text"),
                    null,
                    null,
                    chatParam.offerId,
                    null, null, null, null, chatParam.url, null, json.getJSONObject("params"), null
                )
                sendRequest(requestParam)
            } else {
                //第三方外部调用，这个param直接传下来
                sendRequest(requestParam)
            }
        }
    }


    /**
     * Appends the card as cardType 1 only when it has a template; without one, nothing is shown.
     */
    override fun resetCard(data: DXChatData) {
        data.template?.cardType = 1
        if (data.template != null) {
            adapter?.addChatData(data)
        }
    }

    /**
     * While ready is false, removeDuplicateCard skips its work. reQuestion runs on the current
     * batch's controller before batchIndex advances, so it reaches the controller of the round
     * being restarted.
     */
    fun restartRound() {
        // 停止请求并取消回调，让当前批次重新提问，然后更新批次标识
        ready = false
        requestHandle?.cancelRequest()
        requestCallback?.cancel()
        groupControllers[batchIndex]?.reQuestion(lastQuestion)
        batchIndex++
        requesting = false
        ready = true
    }

    // 时间线卡片只需设置mode和text两个字段，不需要cardType这些
    fun createTimeLineCard(time: Long): DXChatData {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val month = calendar.get(Calendar.MONTH)
        val date = calendar.get(Calendar.DATE)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val string = if (minute > 9) minute.toString() else "0$minute"
        val json = JSONObject()
        json.put("mode", "time")
        json.put("text", (month + 1).toString() + "月" + date + "日" + " " + hour + ":" + string)
        val componentProtocol =
            pageProtocol?.getComponentByOriginName("spaceLineCard")
        val dxData = DXChatData()
        dxData.data = json
        dxData.template = componentProtocol
        return dxData
    }

    override fun getComponentByOrigin(originType: String): ComponentProtocol? {
        return pageProtocol?.getComponentByOriginName(originType)
    }

    /**
     * Same as resetCard but inserts at the front of the list rather than appending.
     */
    fun refreshCard(dxData: DXChatData) {
        dxData.template?.cardType = 1
        if (dxData.template != null) {
            adapter?.prependChatData(dxData)
        }
    }

    /**
     * Looks up the template only if the card has none. lastQuestion is set even when no template
     * was found and nothing was shown.
     */
    override fun addCard(originType: String, dxData: DXChatData) {
        hasPendingCard = true
        if (dxData.template == null) {
            dxData.template = pageProtocol?.getComponentByOriginName(originType)
        }
        dxData.template?.let {
            it.cardType = 0
            adapter?.addChatData(dxData)
        }
        lastQuestion = dxData
    }

    /**
     * Runs only when the page protocol enables prefetch, sending a separate "question_generate"
     * stream with the query as "currentQuery". This call does not touch requesting or batchIndex.
     */
    fun prefetchQuestions(currentQuery: String) {
        if (pageProtocol?.prefetchQuestionGeneration() == true) {
            val jsonObject = JSONObject()
            jsonObject.put("currentQuery", currentQuery)
            AIBussiness.instance.streamAgentExecute(
                RequestParam(
                    "ai_pilot",
                    "question_generate",
                    null,
                    null,
                    chatParam.offerId,
                    chatParam.scene,
                    chatParam.chatSessionId,
                    null,
                    chatParam.offerId,
                    chatParam.url,
                    null,
                    jsonObject,
                    chatParam.entranceId
                ),
                object : NetStreamDataListener {
                    override fun onReceiveData(stream: NetStreamDataResult) {
                        val jsonArray: JSONArray? =
                            (stream.data as POJOResponse).getData()
                                .getJSONArray("result")
                        if (jsonArray != null && jsonArray.size > 0) {
                            jsonArray.getJSONObject(0)
                        }
                    }

                    override fun onError(error: NetStreamErrorEvent?, msg: String?) {
                    }

                    override fun onFinish(event: NetStreamFinishEvent?, data: String?) {
                    }

                }
            )
        }
    }

    /**
     * Overwrites scene, session, offer, server context, url and entrance from chatParam and
     * serverContext, so caller values for these fields are replaced. requesting is set before the
     * stream starts, so input arriving meanwhile is rejected.
     */
    fun sendRequest(request: RequestParam) {
        request.scene = chatParam.scene
        request.chatSessionId = chatParam.chatSessionId
        request.background_offerId = chatParam.offerId
        request.serverContextData = serverContext
        request.url = chatParam.url
        request.entranceId = chatParam.entranceId
        requesting = true
        currentRequest = request
        val requestController = GroupCardController(this@ChatController, request)
        // Aligns the question card's time with the controller created for its answer.
        lastQuestion?.createTime = requestController.createTime
        requestController.belongsBatch = batchIndex
        requestController.showDefaultLoadingView()
        groupControllers[batchIndex] = requestController
        (context as? AiInOneActivity)?.updateBottomStatus(true)
        recyclerView.resetTouchFlag()
        // These refs are shared with RequestCallback2: the last sop name, the start time, and the
        // time to first data. The last one uses -1 to mean "not yet measured"; starting at 1000 ms
        // with first data at 1450 ms stores 450.
        val finalSopName = Ref.ObjectRef<String>()
        finalSopName.element = ""
        val entireCost = Ref.LongRef()
        entireCost.element = System.currentTimeMillis()
        val markdownCost = Ref.LongRef()
        markdownCost.element = -1L
        ++this.roundCount
        DataTrack.getInstance().updatePageProperty(
            context,
            "roundCount",
            Integer.valueOf(this.roundCount).toString()
        )
        this.requestCallback = RequestCallback2(
            requestController,
            this@ChatController,
            markdownCost,
            entireCost,
            finalSopName
        )
        // The protocol's markdown interval, when present, becomes the callback's delay.
        if (pageProtocol?.getMarkDownInterval() != null) {
            requestCallback?.setDelay(pageProtocol!!.getMarkDownInterval())
        }
        // The handle is kept so restartRound can cancel this stream.
        requestHandle = AIBussiness.instance.streamAgentExecute(
            request,
            requestCallback!!
        )
    }

    /**
     * The constructor order matters: the caller passes markdownCost as elapsedRef, entireCost as
     * startTimeRef and finalSopName as sopRef. handleReceive takes stream chunks, and handleFinish
     * or handleError end the round.
     */
    class RequestCallback2(
        private val controller: GroupCardController,
        private val chatController: ChatController,
        private val elapsedRef: Ref.LongRef,
        private val startTimeRef: Ref.LongRef,
        private val sopRef: Ref.ObjectRef<String>,
    ) : StreamTaskQueue() {
        /**
         * Null chunks are ignored. Every other chunk first goes to the group controller for
         * rendering.
         */
        override fun handleReceive(data: JSONObject?) {
            if (data == null) {
                return
            }
            controller.processOutputCard(data)
            // serverContext is replaced only when a chunk carries one; otherwise the previous
            // context stays for the next request.
            if (data.getJSONObject("serverContextData") != null) {
                val jsonObject = data.getJSONObject("serverContextData")
                chatController.serverContext = jsonObject
            }
            // The -1 sentinel means only the first non-null chunk sets the elapsed time.
            if (elapsedRef.element == -1L) {
                elapsedRef.element = System.currentTimeMillis() - startTimeRef.element
            }
            val jsonArray = data.getJSONArray("result")
            val dataObj: JSONObject? =
                if (jsonArray != null && jsonArray.size > 0) jsonArray.getJSONObject(0) else null
            // Read from the first "result" item and overwritten per chunk, so it holds the latest
            // chunk's value, or "" when absent.
            sopRef.element = dataObj?.getString("sopName")
                ?: ""
        }

        /**
         * Ends the loading state, clears requesting and counts the round. It then advances
         * batchIndex so cards from the next input start a new round.
         */
        override fun handleFinish() {
            controller.streamMtopFinish()
            (chatController.context as? AiInOneActivity)?.updateBottomStatus(false)
            chatController.recyclerView.resetTouchFlag();
            chatController.requesting = false;
            chatController.finishedRoundCount = chatController.finishedRoundCount + 1
            DataTrack.getInstance().updatePageProperty(
                chatController.context,
                "finishRoundCount",
                Integer.valueOf(
                    chatController.finishedRoundCount).toString()
            )
            chatController.batchIndex++
        }

        /**
         * Same bookkeeping as handleFinish, plus an error card. requesting is cleared before
         * addOriginData, so the error card is not dropped by the in-progress check. batchIndex is
         * advanced first, so that card belongs to the next batch.
         */
        override fun handleError() {
            controller.streamMtopFinish(true)
            (chatController.context as? AiInOneActivity)?.updateBottomStatus(false)
            chatController.batchIndex++
            chatController.recyclerView.resetTouchFlag()
            chatController.requesting = false
            chatController.finishedRoundCount = chatController.finishedRoundCount + 1
            DataTrack.getInstance().updatePageProperty(
                chatController.context,
                "finishRoundCount",
                Integer.valueOf(
                    chatController.finishedRoundCount).toString()
            )

            // A non-isAnswer "errorMessage" input adds only a card and never starts a new request.
            val data: JSONObject = JSONObject()
            data.put("type", "serviceFailure")
            chatController.addOriginData(
                data, false, "errorMessage"
            )
            DLog.logErrorMessage(
                "AMAIMelviTro",
                "21001",
                "streamRequestError",
                "com.alibaba.wireless.melvitro",
                null
            )
        }
    }

    /**
     * Does nothing while the list is scrolling or empty. scrollDown with smoothSlide uses a
     * SnapScroller, and scrollDown alone uses the list's own smooth scroll. Otherwise it jumps
     * without animation.
     */
    override fun scrollToBottom(scrollDown: Boolean, smoothSlide: Boolean) {
        if (recyclerView.isScrolling()) {
            return
        }
        val listAdapter: RecyclerView.Adapter<*>? = recyclerView.adapter
        if (listAdapter != null && listAdapter.itemCount > 0) {
            if (scrollDown) {
                if (smoothSlide) {
                    smoothScroller =
                        context?.let { SnapScroller(it) }
                    smoothScroller?.targetPosition = listAdapter.itemCount - 1
                    recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
                } else {
                    recyclerView.smoothScrollToPosition(listAdapter.itemCount - 1)
                }
            } else {
                // Does nothing unless the layout manager is a LinearLayoutManager. When the last
                // item's view is not laid out, it falls back to a plain scrollToPosition.
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val h = recyclerView.height //rv高度
                    val ll = layoutManager.findViewByPosition(listAdapter.getItemCount() - 1)
                    ll?.let {
                        val lh: Int = it.getHeight() //最后一个布局高度
                        layoutManager.scrollToPositionWithOffset(
                            listAdapter.getItemCount() - 1,
                            -(h - lh)
                        ) //将最后一个布局置于底部
                    } ?: layoutManager.scrollToPosition(listAdapter.getItemCount() - 1)
                }
            }
        }
    }

    @JvmOverloads
    fun reportEvent(
        eventId: String? = null,
        page: String? = null,
        entranceId: String? = null,
        properties: Map<String, String>? = null
    ) {
        val scene = chatParam.entranceId
        // conversationNumber is the stored value plus one, so 4 gives "5". An absent key gives
        // "1", and a present key with a null value gives "2".
        val sessionId: String? =
            serverContext?.takeIf { it.containsKey("sessionId") }?.getString("sessionId")
        val conversationNumber =
            if (serverContext?.containsKey("conversationNumber") == true) {
                ((serverContext?.getInteger("conversationNumber") ?: 1) + 1).toString()
            } else "1"
        AiQueryTracker.trackSendQuery(
            sessionId,
            scene,
            conversationNumber,
            eventId,
            page,
            entranceId,
            properties
        )
    }

    /**
     * Removes at most one card: the first id in needRemovedCells whose mapped component name
     * equals the card's component type causes removal, unless the card's data marks keep-show as
     * "true". Skipped entirely while ready is false.
     */
    override fun removeDuplicateCard(data: DXChatData){
        if (ready.not()){
            return
        }
        val needRemovedCells: JSONArray? = pageProtocol?.getNeedRemovedCells()
        needRemovedCells?.let {
            for (i in 0 until it.size) {
                val removingCellId =
                    it.getString(i)
                val cellId: String? = pageProtocol?.getMappingComponentName(removingCellId)
                if (cellId == data.template.componentType
                        && "true" != ComponentJsonUtils.getNeedKeepShow(data.data)
                ) {
                    adapter?.removeChatData(data)
                    break
                }
            }
        }
    }

    /**
     * Reacts only to event 3005 whose first parameter parses as JSON with event
     * "aiPilotSelectOffers" and a "param" object, while the host activity is resumed. Every path
     * returns a false result.
     */
    override fun onEvent(
        event: Int,
        context: WVEventContext?,
        vararg params: Any?
    ): WVEventResult {
        if (event == 3005 && params.isNotEmpty() && params[0] != null) {
            val jsonObject = JSON.parseObject(params[0].toString())
            val jsonObjectEvent = jsonObject.getString("event")
            if (jsonObjectEvent == "aiPilotSelectOffers") {
                val paramJson = jsonObject.getJSONObject("param")
                if (this.context is AiInOneActivity) {
                    if ((this.context as AiInOneActivity).isMelviTroResumed && paramJson != null) {
                        if (requesting) {
                            ToastUtils.showToastSafe(0, "正在回答中，请稍后再试", false)
                            return WVEventResult(false)
                        }
                        // An input card and prefetch happen only when showInputCard is true and
                        // the query is non-empty; the request below is sent either way.
                        if (paramJson != null && paramJson.getBooleanValue("showInputCard") && !TextUtils.isEmpty(
                                paramJson.getString("query")
                            )
                        ) {
                            val dxData = DXChatData()
                            var json = JSONObject()
                            json.put("text", paramJson.getString("query"))
                            dxData.data = json
                            addCard("inputCard", dxData)
                            prefetchQuestions(paramJson.getString("query"))
                        }
                        // The request uses "offerSourceCard", the event's sessionId and offers,
                        // and the whole param object as params.
                        val requestParam = RequestParam(
                            "ai_pilot",
                            null,
                            "offerSourceCard",
                            paramJson.getString("sessionId"),
                            paramJson.getString("offers"),
                            null, null, null, null, chatParam.url, null, paramJson, null
                        )
                        sendRequest(
                            requestParam
                        )
                    }
                }
            }
        }
        return WVEventResult(false)
    }

    /**
     * A null id yields null; otherwise the adapter's last card with that instance id.
     */
    override fun findCard(id: String?): DXChatData? {
        return id?.let { adapter?.findLastCardByInstanceId(it) }
    }
    override fun updateCard(dxChatData: DXChatData) {
       adapter?.refreshChatData(dxChatData)
    }
    /**
     * The weak reference means the returned context does not keep this controller reachable.
     */
    override fun userContext(data: DXChatData) = ChatUserContext(WeakReference(this), data)

    /**
     * Runs on the main thread. On REFRESH, when the feature exists and no refresh is running, a
     * TaskRunnable is posted after 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(dragToRefreshFeatureEvent: DragToRefreshFeatureEvent) {
        if (dragToRefreshFeatureEvent.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            val dragToRefreshFeature =
                recyclerView.findFeature(DragToRefreshFeature::class.java)
            if (dragToRefreshFeature is DragToRefreshFeature && !refreshing) {
                Handler_.getHandler()
                    .postDelayed(TaskRunnable(3, this@ChatController), 500L)
            }
        }
    }
}
