/*
 * Receives pushed JSON messages and parses them into SyriBexResponse objects. It either posts each
 * one to the main thread at once or holds it in a priority queue until the handler is active,
 * meaning the fragment is visible and the attached list is idle. Visibility comes from the
 * fragment lifecycle callbacks and scroll state from QueueScrollListener, and both feed
 * updateActiveState, which releases one queued message each time activity switches on. On the main
 * thread, consumeResponse dispatches by action to the constructor callbacks, converting card JSON
 * into Component objects first. A successful insert drops pending insertCard messages, and a
 * failed insert re-queues its response.
 */
package syribex.queue

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.accs.search.IAccsMessageListener
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.newsearch.result.useraction.listener.IChildFragmentLifecycleAware
import com.alibaba.wireless.newsearch.result.useraction.listener.IChildFragmentListChangeListener
import com.alibaba.wireless.newsearch.result.useraction.model.SyriBexResponse
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import report.ErrorReporter
import logging.AppLog
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicLong

/**
 * 消息队列处理器
 * 实现自适应节流：只在Fragment可见且列表静止时处理消息
 */
class QueuedMessageHandler(
    @Volatile private var fragmentVisible: Boolean,
    private val onInsertCards: (insertMode: String, components: List<Component>, response: SyriBexResponse) -> Unit,
    private val onReplaceCard: ((data: JSONObject) -> Unit)?,
    private val onNextPageRequest: ((response: SyriBexResponse) -> Unit)?,
    private val onNextPageComponents: ((components: List<Component>) -> Unit)?,
    private val layoutTypeProvider: (() -> String)?
) : IAccsMessageListener, IChildFragmentLifecycleAware, IChildFragmentListChangeListener {

    // 消息队列（PriorityBlockingQueue按优先级排序）
    private val messageQueue = PriorityBlockingQueue<PrioritizedMessage>()

    // 列表状态
    @Volatile
    private var isActive = false
    /**
     * Starts idle, so until a RecyclerView reports otherwise only fragment visibility decides
     * whether the handler is active.
     */
    @Volatile
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    // RecyclerView引用和滚动监听器
    private var recyclerView: RecyclerView? = null
    /**
     * The same listener instance is added and removed, so removeOnScrollListener matches what
     * attachRecyclerView added.
     */
    private val scrollListener = QueueScrollListener(this)

    // 主线程Handler，用于在主线程处理消息
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Records the position from the latest onInsertSuccess, which logs the previous value before
     * overwriting it.
     */
    @Volatile
    private var lastInsertedPosition = -1

    /**
     * 入队消息（带优先级）
     * 根据action类型设置优先级：
     * - replaceCard（优先级1，最高）
     * - aiOfferNextPageResponse（优先级2，中等）
     * - insertCard（优先级3，最低）
     * 其他action记录警告并忽略
     */
    @Synchronized
    private fun enqueueResponse(response: SyriBexResponse) {
        val action = response.action
        // Any action other than these three returns without being queued, including an
        // aiOfferNextPageRequest response handed back through onInsertFail.
        val priority = when (action) {
            "replaceCard" -> PRIORITY_REPLACE_CARD
            "aiOfferNextPageResponse" -> PRIORITY_AI_OFFER_RESPONSE
            "insertCard" -> {
                // The queue size is read before this message is offered, so it counts only the
                // messages already waiting.
                ErrorReporter.trackEvent(
                    "syriBexAddToQueue",
                    mapOf(
                        "pageSessionId" to response.pageSessionId,
                        "scene" to response.scene,
                        "action" to response.action,
                        "queueSize" to messageQueue.size.toString()
                    )
                )
                PRIORITY_INSERT_CARD
            }
            else -> {
                AppLog.warnText(TAG, "enqueueResponse unknown action type: $action, ignoring")
                return
            }
        }

        // The timestamp default takes the next value from a shared counter, giving each message a
        // unique increasing number that breaks ties within a priority.
        val message = PrioritizedMessage(response, priority)
        messageQueue.offer(message)
        AppLog.logDebug(TAG, "Enqueued $action, queue size: ${messageQueue.size}, priority: $priority")
    }

    /**
     * 在收到响应时记录
     */
    private fun trackResponse(response: SyriBexResponse) {
        // Runs after routing in onData for both posted and queued responses; actions other than
        // these two are not tracked.
        when (response.action) {
            "insertCard" -> {
                ErrorReporter.trackEvent(
                    "syriBexDataReceived",
                    mapOf(
                        "pageSessionId" to response.pageSessionId,
                        "scene" to response.scene,
                        "action" to response.action,
                        "insertedPosition" to response.insertPosition
                    )
                )
            }
            "aiOfferNextPageRequest" -> {
                ErrorReporter.trackNextPageRequest(
                    mapOf(
                        "pageSessionId" to response.pageSessionId,
                        "scene" to response.scene,
                        "action" to response.action
                    )
                )
            }
        }
    }

    /**
     * 更新活跃状态
     * 条件：Fragment可见 && 滚动状态静止
     * 当活跃状态从false变为true时，自动处理下一条消息
     */
    @Synchronized
    private fun updateActiveState() {
        val wasActive = isActive
        // Example: visible and idle gives true; visible while dragging or settling gives false, as
        // does hidden at any scroll state.
        val shouldBeActive = fragmentVisible && scrollState == RecyclerView.SCROLL_STATE_IDLE

        if (wasActive != shouldBeActive) {
            isActive = shouldBeActive
            // 活跃状态变化时，处理下一条消息
            if (!wasActive && isActive) {
                // Only the false-to-true edge polls the queue, and processNext posts a single
                // message; the rest stay queued until the next such transition, even while the
                // handler remains active.
                processNext()
            }
        }
    }

    /**
     * 更新滚动状态
     */
    @Synchronized
    fun setScrollState(state: Int) {
        // Synchronized with the other state writers so the read-compare-write in updateActiveState
        // sees a consistent visibility and scroll state.
        scrollState = state
        updateActiveState()
    }

    /**
     * 处理队列中的下一条消息
     * 发送到主线程处理
     */
    private fun processNext() {
        // poll returns the head by PrioritizedMessage ordering, or null on an empty queue, in
        // which case nothing is posted.
        val message = messageQueue.poll()
        if (message != null) {
            AppLog.logDebug(TAG,
                "Processing ${message.response.action} from queue, remaining: ${messageQueue.size}")
            postResponse(message.response)
        }
    }

    /**
     * 发送响应到主线程
     */
    private fun postResponse(response: SyriBexResponse) {
        // Dispatch always goes through the main looper, so the callbacks run on the UI thread
        // whichever thread delivered onData.
        mainHandler.post {
            consumeResponse(response, this)
        }
    }

    /**
     * 绑定RecyclerView以监听滚动状态
     */
    fun attachRecyclerView(rv: QuickPartnerRecyclerView) {
        // Re-attaching the same view returns early so the listener is not added twice; a different
        // view first removes the listener from the old one.
        if (recyclerView === rv) return
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = rv
        rv.addOnScrollListener(scrollListener)
    }

    /**
     * 解绑RecyclerView
     */
    fun detachRecyclerView() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
        // Resetting to idle lets a visible fragment become active after detach, since no listener
        // remains to report the list stopping.
        scrollState = RecyclerView.SCROLL_STATE_IDLE
        updateActiveState()
    }

    /**
     * 处理接收到的消息数据
     */
    override fun onData(data: JSONObject) {
        try {
            // Round-trips through a JSON string to bind the object to SyriBexResponse; a parse
            // failure lands in the catch and the message is dropped.
            val response = JSON.parseObject(data.toJSONString(), SyriBexResponse::class.java)

            // 活跃状态时直接发送；非活跃时，分页请求直接发送，其余消息入队等待
            if (isActive || shouldProcessImmediately(response)) {
                // 活跃或特定消息，直接发送
                postResponse(response)
            } else {
                // 非活跃状态的普通消息，入队等待
                enqueueResponse(response)
            }

            // 记录
            trackResponse(response)
        } catch (e: Exception) {
            // Any exception from parsing, routing or tracking is logged and swallowed, so one bad
            // message does not stop later ones.
            AppLog.errorThrowable(TAG, "onData failed", e)
        }
    }

    /**
     * 判断是否需要立即处理的消息（即使不活跃）
     * 仅分页请求消息立即处理
     */
    private fun shouldProcessImmediately(response: SyriBexResponse): Boolean {
        // Next-page requests bypass the queue even while hidden or scrolling; every other action
        // waits for the active state when inactive.
        return when (response.action) {
            "aiOfferNextPageRequest" -> true
            else -> false
        }
    }

    // ============ IChildFragmentLifecycleAware 实现 ============

    override fun onFragmentCreate() {

    }

    override fun onFragmentStart() {

    }

    override fun onFragmentResume() {

    }

    override fun onFragmentPause() {

    }

    override fun onFragmentStop() {
    }

    @Synchronized
    override fun onFragmentVisibleChanged(visible: Boolean) {
        // Example: becoming visible while the list is idle flips isActive to true and posts the
        // highest-priority queued message.
        fragmentVisible = visible
        updateActiveState()
    }

    override fun onFragmentDestroy() {
        // Fragment销毁，清空队列
        fragmentVisible = false
        // Cancels every runnable pending on this main handler, including consumeResponse calls
        // already taken off the queue, before dropping what is still queued.
        mainHandler.removeCallbacksAndMessages(null)
        messageQueue.clear()
        AppLog.logDebug(TAG, "Cleared all messages from queue")
    }

    override fun onFragmentHiddenChanged(hidden: Boolean) {
    }

    // ============ IChildFragmentListChangeListener 实现 ============

    /**
     * 插入成功回调
     * 清除所有insertCard消息（避免重复插入）
     */
    override fun onInsertSuccess(position: Int) {
        AppLog.logDebug(TAG, "Dynamic card inserted at position $position, previous position: $lastInsertedPosition")
        lastInsertedPosition = position

        // 清除所有insertCard消息（避免重复插入）
        synchronized(this) {
            // Held under the handler's lock so enqueueResponse and processNext, which runs under
            // the lock via updateActiveState, cannot add or take messages mid-sweep.
            var removedCount = 0
            val iterator = messageQueue.iterator()
            while (iterator.hasNext()) {
                val msg = iterator.next()
                // Only insertCard entries are removed; queued replaceCard and
                // aiOfferNextPageResponse messages keep their places.
                if (msg.response.action == "insertCard") {
                    iterator.remove()
                    removedCount++
                }
            }
            if (removedCount > 0) {
                AppLog.logDebug(TAG, "Cleared $removedCount insertCard messages from queue")
            }
        }
    }

    /**
     * 插入失败回调
     * 重新入队
     */
    override fun onInsertFail(response: SyriBexResponse) {
        AppLog.logDebug(TAG, "Re-queuing response to message queue")
        // Goes through the same priority mapping, so a failed insertCard returns at priority 3
        // with a fresh sequence number and is not posted until the next activation.
        enqueueResponse(response)
    }

    /**
     * 优先级包装类
     * 用于PriorityBlockingQueue排序
     */
    private data class PrioritizedMessage(
        val response: SyriBexResponse,
        val priority: Int,
        val timestamp: Long = sequenceCounter.incrementAndGet()
    ) : Comparable<PrioritizedMessage> {

        override fun compareTo(other: PrioritizedMessage): Int {
            // Lower priority values sort first, so the head is replaceCard (1), then
            // aiOfferNextPageResponse (2), then insertCard (3).
            val cmp = this.priority.compareTo(other.priority)
            // Example: two insertCard messages numbered 5 and 8 compare with 8 first, so the newer
            // one is polled before the older.
            if (cmp == 0) {
                return when {
                    other.timestamp < this.timestamp -> -1  // 同一优先级时，时间戳越大（越新）的消息排在前面
                    this.timestamp == other.timestamp -> 0
                    else -> 1
                }
            }
            return cmp
        }

        companion object {
            /**
             * Shared by every PrioritizedMessage across all handler instances, so sequence numbers
             * are unique process-wide rather than per queue.
             */
            private val sequenceCounter = AtomicLong(0)
        }
    }

    companion object {
        // 优先级常量（数值越小优先级越高）
        // replaceCard > aiOfferNextPageResponse > insertCard
        const val PRIORITY_REPLACE_CARD = 1
        const val PRIORITY_AI_OFFER_RESPONSE = 2
        const val PRIORITY_INSERT_CARD = 3

        private const val TAG = "QueuedMessageHandler"

        /**
         * 消费响应，根据action类型分发处理
         */
        fun consumeResponse(
            response: SyriBexResponse,
            handler: QueuedMessageHandler
        ) {
            // Each branch reads response.data and hands results to the given handler's callbacks,
            // skipping nullable callbacks that were not supplied.
            when (response.action) {
                "insertCard" -> {
                    // 插入卡片
                    val components = convertToOpportunityComponents(response.data)
                    // Insert mode is fixed to aboveLastVisible, and an empty list is still passed
                    // on when data is null or every card fails to convert.
                    handler.onInsertCards(
                        "aboveLastVisible",
                        components,
                        response
                    )
                }

                "replaceCard" -> {
                    // 替换卡片
                    AppLog.logDebug(TAG, "Consuming replaceCard action")
                    // Only the first data element is used; null or empty data invokes nothing.
                    response.data?.firstOrNull()?.let { data ->
                        handler.onReplaceCard?.invoke(data)
                    }
                }

                "aiOfferNextPageRequest" -> {
                    // 触发分页
                    AppLog.logDebug(TAG, "Consuming aiOfferNextPageRequest action")
                    handler.onNextPageRequest?.invoke(response)
                }

                "aiOfferNextPageResponse" -> {
                    // 处理分页结果
                    AppLog.logDebug(TAG, "Consuming aiOfferNextPageResponse action")
                    // A missing provider falls back to grid; any value other than grid selects the
                    // list template.
                    val layoutType = handler.layoutTypeProvider?.invoke() ?: "grid"
                    val components = convertToComponents(
                        response.data,
                        layoutType
                    )
                    handler.onNextPageComponents?.invoke(components)
                }
                else -> {
                    // 未知action类型，记录警告并忽略（不抛出异常）
                    AppLog.warnText(TAG, "consumeResponse unknown action type: ${response.action}, ignoring")
                }
            }
        }

        /**
         * 将JSONObject列表转换为Component列表（按布局类型选择grid或list模板）
         */
        private fun convertToComponents(
            dataList: List<JSONObject>?,
            layoutType: String
        ): List<Component> {
            if (dataList.isNullOrEmpty()) {
                return emptyList()
            }

            val components = mutableListOf<Component>()
            // Cards whose template is missing or whose conversion throws are skipped one by one,
            // so the result can be shorter than the input but keeps its order.
            dataList.forEach { cardData ->
                val component = try {
                    val templateInfo = cardData.getJSONObject("templateInfo")
                    if (templateInfo == null) {
                        AppLog.warnText(TAG, "convertToComponents templateInfo is null in cardData")
                        null
                    } else {
                        // Example: layoutType list with only a grid entry gives a null
                        // templateInfoFinal, so that card is dropped without a warning.
                        val listTemplateInfo = templateInfo.getJSONObject("list")
                        val gridTemplateInfo = templateInfo.getJSONObject("grid")
                        val templateInfoFinal =
                            if (layoutType == "grid") gridTemplateInfo else listTemplateInfo
                        templateInfoFinal?.convertToComponent(cardData)
                    }
                } catch (e: Exception) {
                    AppLog.errorThrowable(TAG, "Error convertToComponents converting JSONObject to Component", e)
                    null
                }
                component?.let { components.add(it) }
            }
            return components
        }

        /**
         * 将JSONObject列表转换为插入用的Component列表（直接使用templateInfo）
         */
        private fun convertToOpportunityComponents(
            dataList: List<JSONObject>?
        ): List<Component> {
            if (dataList.isNullOrEmpty()) {
                return emptyList()
            }

            val components = mutableListOf<Component>()
            dataList.forEach { cardData ->
                val component = try {
                    val templateInfo = cardData.getJSONObject("templateInfo")
                    if (templateInfo != null) {
                        // Unlike convertToComponents, the templateInfo object itself supplies the
                        // template fields, with no grid or list sub-entry.
                        templateInfo.convertToComponent(cardData)
                    } else {
                        // A missing templateInfo is reported as an event rather than logged, then
                        // the card is skipped.
                        ErrorReporter.trackEvent("syriBexTemplateNull", emptyMap())
                        null
                    }
                } catch (e: Exception) {
                    AppLog.errorThrowable(TAG, "Error convertToOpportunityComponents converting JSONObject to Component", e)
                    null
                }
                component?.let { components.add(it) }
            }
            return components
        }

        /**
         * JSONObject扩展：将JSONObject转换为Component
         */
        fun JSONObject.convertToComponent(cardData: JSONObject): Component {
            // getString yields null for absent keys, and those nulls pass straight into Template.
            val id = getString("id")
            val renderType = getString("renderType")
            val componentType = getString("componentType")
            val url = getString("templateUrl")
            val version = getString("version")
            val arrangement = getString("arrangement")
            val spmc = getString("spmc")

            // The card JSON becomes the component's data while this object fills only the
            // template, and force update is set on every component built here.
            return Component(
                Template(
                    id, renderType, componentType, url, version, arrangement, spmc, null
                ),
                cardData
            ).apply { setForceUpdate(true) }
        }
    }
}
