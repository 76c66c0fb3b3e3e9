/*
 * Hosts one SurfaceManager per Activity and routes its callbacks by surfaceId through routes to
 * the owning A2UISurface objects. Surfaces come from two sources: reusable slots from obtainSlot,
 * and warm tasks that a bounded queue creates one per 48 ms tick and then passes to ensureFed.
 * When the manager reports a created surface, its container is attached into the owner's
 * attachTarget, a debounced staggered-grid invalidation is posted, and the measured height is
 * cached per component type. A main-looper Handler drives the debounce, the warm pump and
 * postOnMain, and destroy sets a flag that stops all three before tearing down bindings, crash
 * counters and the manager. Plain counters collect bind-path statistics that are logged every 20
 * binds.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.cyber.v2.a2ui.action.AbilityCallbackDispatcher
import com.alibaba.wireless.cyber.v2.a2ui.guard.A2UICrashGuard
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.amap.agenui.render.surface.ISurfaceManagerListener
import com.amap.agenui.render.surface.Surface
import com.amap.agenui.render.surface.SurfaceManager
import com.amap.agenui.render.surface.SurfaceSize
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * =====================================================================
 *  A2UISurfaceHost — 一个 Activity 内共享的 SurfaceManager 宿主
 * =====================================================================
 *
 * 通过本类 [routes] 维护 surfaceId → A2UISurface 映射，
 * 并把 SurfaceManager 的所有 callback 按 sid 分派到对应的 [A2UISurface] 实例。
 *
 * 生命周期：
 *  - 销毁时 [destroy] 调用 [SurfaceManager.destroy]。
 */
class A2UISurfaceHost(private val activity: Activity) {

    /**
     * Shared by every surface of this host. The init block registers sharedListener on it, so
     * callbacks are routed from construction onward.
     */
    val surfaceManager: SurfaceManager = SurfaceManager(activity)
    /**
     * Screen width in pixels, which surfaceSize reports as the width of every surface.
     */
    internal val screenWidthPx: Float = DisplayMetrics.getwidthPixels(activity.resources.displayMetrics).toFloat()

    /**
     * Volatile so runnables posted to the main Handler see a completed destroy. Once set to true
     * it is never reset.
     */
    @Volatile
    private var destroyed = false

    /** surfaceId → 拥有者，"全局"路由表。 */
    internal val routes = ConcurrentHashMap<String, A2UISurface>()

    /**
     * 预热队列：[WarmTask] → warmSurfaces
     *
     * 设计：
     *  - 按小步长（[WARM_TICK_MS]）每 tick 处理 1 个任务，避免一次性创建大量 surface 打满主线程；
     *  - 弱引用持有外部 [Context] / [CyberContext]，避免内存泄漏；调用方关闭页面后任务自然失效。
     */
    private val warmQueue = ArrayDeque<WarmTask>()
    /**
     * Insertion-ordered map from itemKey to a pre-created surface. Entries leave only through
     * takeWarm, clearWarm or destroy.
     */
    private val warmSurfaces = LinkedHashMap<String, A2UISurface>()
    /**
     * Each run handles at most one task and reschedules itself while tasks remain. Five queued
     * tasks therefore finish over roughly 5 × 48 ms.
     */
    private val warmPumpRunnable: Runnable = object : Runnable {
        override fun run() {
            if (destroyed) {
                return
            }
            // An empty queue ends the pump without rescheduling; the next enqueueWarm starts it
            // again.
            val task = warmQueue.removeFirstOrNull() ?: return
            val ctx = task.contextRef.get()
            val cyberContext = task.cyberContextRef.get()
            // The identity check drops a task whose CyberContext was collected or now points at
            // another host. A null cyberContext also fails it, because null?.a2uiSurfaceHost is
            // null and is never identical to this host.
            if (ctx == null || cyberContext?.a2uiSurfaceHost !== this@A2UISurfaceHost) {
                // 上下文已回收或宿主已更换，跳过该任务
                scheduleNextWarmPump()
                return
            }
            val surface = createWarmSurface(task.itemKey, task.biz, task.component)
            if (surface != null) {
                // Stored under the task's itemKey, so a later takeWarm(itemKey) hands this surface
                // to the binding caller.
                warmSurfaces[task.itemKey] = surface
                ensureFed(ctx, cyberContext, task.component, null, "WARM_PF", surface)
            }
            scheduleNextWarmPump()
        }
    }

    /**
     * Holds one enqueueWarm request. Only the two contexts are weak; biz and component are held
     * strongly until the task runs or the queue is cleared.
     */
    class WarmTask(
        val contextRef: WeakReference<Context>,
        val cyberContextRef: WeakReference<CyberContext>,
        val itemKey: String,
        val biz: String?,
        val component: Component
    )

    /**
     * slotKey → 复用的 [A2UISurface]（见 [obtainSlot]）。
     */
    private val slotSurfaces = HashMap<String, A2UISurface>()

    internal val pinMirrors = A2UIPinMirrorRegistry<A2UISurface>()

    internal val structureTemplates = HashMap<String, A2UIStructureTemplate>()

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reads and clears the pending anchor first. Only the last anchor given to
     * scheduleGridInvalidation within the debounce window is used.
     */
    private val gridInvalidateRunnable = Runnable {
        val anchor = pendingInvalidateAnchor
        pendingInvalidateAnchor = null
        if (anchor != null && !destroyed) {
            val t0 = System.nanoTime()
            invalidateEnclosingStaggeredGrid(anchor)
            // Nanoseconds divided by 1,000,000 gives whole milliseconds, so a 0.7 ms run logs
            // costMs=0.
            val cost = (System.nanoTime() - t0) / 1_000_000
            CyberLog.d("[A2UI_PERF][GRID_INV] executing span invalidation costMs=$cost")
        }
    }
    private var pendingInvalidateAnchor: View? = null

    /**
     * 统一调度 GRID_INVALIDATE，把连续多个 surface 触发的 invalidate 合并为一次（100 ms 去抖）。
     */
    internal fun scheduleGridInvalidation(anchor: View) {
        // Each call overwrites the anchor and restarts the timer. Three calls 30 ms apart run the
        // invalidation once, 100 ms after the third call.
        pendingInvalidateAnchor = anchor
        mainHandler.removeCallbacks(gridInvalidateRunnable)
        mainHandler.postDelayed(gridInvalidateRunnable, GRID_INVALIDATE_DEBOUNCE_MS)
    }

    /**
     * GRID_INVALIDATE：沿 view 的父链找最近 RecyclerView，标记 span 重分配 + requestLayout，
     * 使高度变化被父容器感知。
     *
     *   1. 仅挂在 StaggeredGridLayoutManager 时才标记 span 重分配；
     *   2. 滚动中不做 invalidate。
     */
    private fun invalidateEnclosingStaggeredGrid(view: View) {
        // The walk starts at the anchor's parent and stops at the first RecyclerView it finds.
        // Outer RecyclerViews further up are never touched.
        var parent: ViewParent? = view.parent
        while (parent != null) {
            if (parent is RecyclerView) {
                // A scroll in progress makes this return without retrying, so the change is
                // applied only if another schedule arrives later.
                if (parent.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                val layoutManager = parent.layoutManager
                if (layoutManager is StaggeredGridLayoutManager) {
                    CyberLog.d("[A2UI_PERF][GRID_INV] children=${parent.childCount} adapterCount=${parent.adapter?.itemCount ?: -1}")
                    layoutManager.invalidateSpanAssignments()
                    parent.requestLayout()
                }
                // Any RecyclerView ends the walk, even when its layout manager is not staggered.
                return
            }
            parent = parent.parent
        }
    }

    /** 性能统计计数 */
    internal var landCount = 0
    private var firstBindUptimeMs = 0L
    /**
     * Baseline for the sinceHost value in LAND logs and for noteFirstBind.
     */
    internal val hostCreatedUptimeMs: Long = SystemClock.uptimeMillis()
    /**
     * Bind-path counters, incremented by recordPoolBind and recordPoolMirror and read by
     * logPoolStats. Nothing resets them, so they accumulate over the host's lifetime.
     */
    private var poolPlaceholder = 0
    private var poolMirror = 0
    private var poolDedupSame = 0
    private var poolDataOnly = 0
    private var poolCreate = 0
    private var poolUpdateInPlace = 0
    private var poolAttachOnly = 0
    private var poolBindTotal = 0

    /** 所有 surface 共享的 SurfaceManager 回调，按 surfaceId 经 [routes] 分派。 */
    private val sharedListener = object : ISurfaceManagerListener {
        override fun onCreateSurface(surface: Surface) {
            // Callbacks for ids no longer in routes, such as after discardShell or clearWarm, are
            // ignored.
            val route = routes[surface.surfaceId] ?: return
            route.currentSurface = surface
            val sinceFeedMs = SystemClock.uptimeMillis() - route.lastFeedUptimeMs
            val attachTarget = route.attachTarget
            // Without an attachTarget the surface is only recorded as currentSurface. Its
            // container stays detached and only a LAND line is logged.
            if (attachTarget == null) {
                CyberLog.d("[A2UI_PERF][LAND] sinceFeedMs=$sinceFeedMs visible=false attachMs=0 whiteMs=-1 sid=${surface.surfaceId} type=${route.componentType}")
                return
            }
            val t0 = System.nanoTime()
            val container = surface.container
            if (container != null) {
                ensureAttached(container, attachTarget)
                // After real content is attached, the placeholder's minimum height and background
                // are cleared, and the grid is then asked to re-measure.
                attachTarget.minimumHeight = 0
                if (attachTarget.background != null) {
                    attachTarget.background = null
                }
                scheduleGridInvalidation(attachTarget)
                // 布局完成后缓存该 componentType 的实际高度
                attachTarget.post {
                    val height = attachTarget.height
                    if (height > 0) {
                        val componentType = route.componentType
                        if (componentType != null) {
                            A2UICell.updateCachedHeight(componentType, height)
                        }
                    }
                }
            }
            val attachMs = (System.nanoTime() - t0) / 1_000_000
            // whiteMs is the time since a placeholder was shown, or -1 if none was. The field is
            // then reset to 0, so a second landing reports -1.
            val whiteMs = if (route.placeholderSinceUptimeMs > 0L) {
                SystemClock.uptimeMillis() - route.placeholderSinceUptimeMs
            } else {
                -1L
            }
            route.placeholderSinceUptimeMs = 0L
            // Counts only landings that reach this point: the early return without an attachTarget
            // skips it, while a landing with a null container still counts.
            landCount++
            CyberLog.d(
                "[A2UI_PERF][LAND] seq=$landCount sinceFeedMs=$sinceFeedMs visible=true attachMs=$attachMs " +
                        "whiteMs=$whiteMs sinceHost=${SystemClock.uptimeMillis() - hostCreatedUptimeMs} " +
                        "sid=${surface.surfaceId} type=${route.componentType}"
            )
        }

        override fun onDeleteSurface(surface: Surface) {
            // Clears only the surface reference; the route itself stays in routes.
            routes[surface.surfaceId]?.currentSurface = null
        }

        override fun onError(surface: Surface?, code: Int, msg: String?) {
            val sid = surface?.surfaceId
            val route = if (sid != null) routes[sid] else null
            CyberLog.e("[A2UISurfaceHost][onError] code=$code sid=$sid componentType=${route?.componentType} biz=${route?.biz} msg=$msg")
            // markError runs only when the surface id resolves to a route.
            route?.markError()
        }

        // Every surface id gets the same size: the full screen width and a height of 0.
        override fun surfaceSize(surfaceId: String): SurfaceSize {
            return SurfaceSize(screenWidthPx, 0f)
        }

        override fun onBlankCheckResult(surface: Surface?, isBlank: Boolean) {
        }

        override fun onComponentAppeared(
            surface: Surface?,
            componentId: String?,
            componentType: String?,
            params: Map<String, Any>?
        ) {
        }

        override fun onReceiveActionEvent(event: String?) {
        }

        override fun onRootComponentUpdate(surface: Surface?, attrs: Map<String, String>?) {
        }
    }

    init {
        surfaceManager.addListener(sharedListener)
    }

    /**
     * 取出并移除 itemKey 对应的预热 surface；未命中返回 null。
     */
    internal fun takeWarm(itemKey: String): A2UISurface? = warmSurfaces.remove(itemKey)

    /**
     * 将 cell 加入预热队列，按 [WARM_TICK_MS] 间隔逐个预创建 surface 并预先 feed。
     *
     * 同 key 已在 [warmSurfaces] 或队列中、或队列已满时直接 return。
     */
    fun enqueueWarm(itemKey: String, biz: String?, context: Context, cyberContext: CyberContext, component: Component) {
        // The guards silently ignore a duplicate key, whether already warmed or still queued, and
        // any enqueue once 12 tasks are waiting.
        if (destroyed) return
        if (warmSurfaces.containsKey(itemKey)) return
        if (warmQueue.any { it.itemKey == itemKey }) return
        if (warmQueue.size >= WARM_QUEUE_CAP) return
        warmQueue.addLast(
            WarmTask(
                contextRef = WeakReference(context),
                cyberContextRef = WeakReference(cyberContext),
                itemKey = itemKey,
                biz = biz,
                component = component
            )
        )
        // Every enqueue restarts the pump timer, so during a burst the first creation happens 48
        // ms after the last enqueue.
        mainHandler.removeCallbacks(warmPumpRunnable)
        mainHandler.postDelayed(warmPumpRunnable, WARM_TICK_MS)
    }

    private fun scheduleNextWarmPump() {
        // Stops rescheduling once the queue is drained or the host is destroyed.
        if (warmQueue.isEmpty() || destroyed) return
        mainHandler.removeCallbacks(warmPumpRunnable)
        mainHandler.postDelayed(warmPumpRunnable, WARM_TICK_MS)
    }

    /** 为预热任务创建 surface 并登记路由。 */
    private fun createWarmSurface(itemKey: String, biz: String?, component: Component): A2UISurface? {
        // The process-wide counter keeps ids distinct even if two calls read the same nanoTime.
        val sid = "cyber-a2ui-warm-${System.nanoTime()}-${surfaceIdCounter.incrementAndGet()}"
        val surface = A2UISurface(
            surfaceId = sid,
            host = this,
            componentType = component.template?.componentType,
            biz = biz
        )
        // The route is registered before ensureFed runs, so manager callbacks for this id can find
        // their owner.
        routes[sid] = surface
        // A warm task without biz gets no ability binding, unlike slot surfaces, which are always
        // bound.
        if (biz != null) {
            AbilityCallbackDispatcher.bindSurface(sid, biz, activity)
        }
        CyberLog.d("[A2UI_PERF][WARM] created pending=${warmQueue.size} sid=$sid key=$itemKey")
        return surface
    }

    /** 主动取消预热：清空队列并释放已创建的预热 surface。 */
    fun clearWarm() {
        warmQueue.clear()
        mainHandler.removeCallbacks(warmPumpRunnable)
        // Removes entries through the iterator so the map can shrink while it is being walked.
        val iter = warmSurfaces.iterator()
        while (iter.hasNext()) {
            val (_, surface) = iter.next()
            iter.remove()
            routes.remove(surface.surfaceId)
            AbilityCallbackDispatcher.unbindSurface(surface.surfaceId)
            // Only surfaces that were ever fed get a deleteSurface instruction, sent through its
            // own begin/end text stream. A failure is logged and the loop moves on to the next
            // surface.
            if (surface.everFed()) {
                try {
                    surfaceManager.beginTextStream()
                    surfaceManager.receiveTextChunk(buildDeleteSurfaceJson(surface.surfaceId))
                    surfaceManager.endTextStream()
                } catch (t: Throwable) {
                    CyberLog.e("[A2UISurfaceHost][clearWarm] WARN deleteSurface sid=${surface.surfaceId} err=${t.javaClass.simpleName}")
                }
            }
        }
    }

    /**
     * 销毁宿主：解绑所有 surface、结束文本流并 SurfaceManager.destroy。
     */
    fun destroy() {
        // Repeated calls return immediately.
        if (destroyed) return
        destroyed = true
        // Final statistics flush, skipped when no bind was recorded.
        if (poolBindTotal > 0) {
            logPoolStats()
        }
        mainHandler.removeCallbacks(gridInvalidateRunnable)
        mainHandler.removeCallbacks(warmPumpRunnable)
        warmQueue.clear()
        // Warm surfaces remain in routes here, so the loop below unbinds them and resets their
        // crash keys along with all other surfaces.
        warmSurfaces.clear()
        pendingInvalidateAnchor = null
        // 收集当前所有 componentType + biz 的 key，用于销毁时清除崩溃计数
        val componentTypes = mutableSetOf<String>()
        // The set removes duplicate keys, so each componentType and biz pair is reset once however
        // many surfaces share it.
        routes.forEach { (sid, surface) ->
            AbilityCallbackDispatcher.unbindSurface(sid)
            componentTypes.add(A2UICrashGuard.makeKey(surface.componentType, surface.biz))
        }
        componentTypes.forEach { A2UICrashGuard.resetType(it) }
        // Each teardown step has its own try, so a failing endTextStream does not skip
        // SurfaceManager.destroy or the map clearing.
        try {
            surfaceManager.endTextStream()
        } catch (t: Throwable) {
            CyberLog.e("[A2UISurfaceHost][destroy] WARN endTextStream err=${t.javaClass.simpleName}:${t.message}")
        }
        try {
            surfaceManager.destroy()
        } catch (t: Throwable) {
            CyberLog.e("[A2UISurfaceHost][destroy] FAIL destroy err=${t.javaClass.simpleName}:${t.message}")
        }
        routes.clear()
        slotSurfaces.clear()
        pinMirrors.clear()
        structureTemplates.clear()
    }

    /**
     * 按 slotKey 获取或复用 A2UISurface（slot 复用）。
     * 同一 slotKey 的 cell 复用同一个 surface 实例。
     *
     * @param slotKey   复用槽的唯一标识
     * @param biz       该 surface 绑定的业务线，用于 ability 回调路由
     */
    fun obtainSlot(slotKey: String, componentType: String?, biz: String): A2UISurface? {
        if (destroyed) return null
        // A hit returns the cached instance whatever componentType is passed. The type given on
        // first creation stays, and null is returned only after destroy.
        val existing = slotSurfaces[slotKey]
        if (existing != null) {
            return existing
        }
        val sid = "cyber-a2ui-slot-${System.nanoTime()}-${surfaceIdCounter.incrementAndGet()}"
        val surface = A2UISurface(
            surfaceId = sid,
            host = this,
            componentType = componentType,
            biz = biz
        )
        routes[sid] = surface
        // biz is non-null here, so every slot surface gets an ability binding.
        AbilityCallbackDispatcher.bindSurface(sid, biz, activity)
        slotSurfaces[slotKey] = surface
        CyberLog.d("[A2UI_PERF][SLOT] created slots=${slotSurfaces.size} sid=$sid type=$componentType")
        return surface
    }

    /**
     * 把工作切回主线程；宿主已销毁时丢弃。
     */
    internal fun postOnMain(runnable: Runnable) {
        // Posts are dropped after destroy, but runnables posted earlier are not removed and still
        // run.
        if (destroyed) return
        mainHandler.post(runnable)
    }

    /**
     * 记录一次 viewHolder.bind 的进入路径，用于 logPoolStats 聚合统计
     */
    internal fun recordPoolBind(path: String, hadPlaceholder: Boolean) {
        // A path string that matches no branch is counted only in the total.
        poolBindTotal++
        if (hadPlaceholder) poolPlaceholder++
        when (path) {
            "DEDUP_SAME" -> poolDedupSame++
            "DATA_ONLY", "DATA_ONLY_AUTO" -> poolDataOnly++
            "CREATE" -> poolCreate++
            "UPDATE_IN_PLACE" -> poolUpdateInPlace++
            "ATTACH_ONLY" -> poolAttachOnly++
        }
        // Logs on the 20th, 40th, 60th bind, and so on.
        if (poolBindTotal % POOL_STATS_LOG_INTERVAL == 0) logPoolStats()
    }

    /**
     * 记录一次 mirror 事件。
     */
    internal fun recordPoolMirror() {
        poolMirror++
    }

    internal fun logPoolStats() {
        // Reuse covers dedup, data-only and attach-only binds as an integer percentage. For
        // example, 7 of 20 binds gives 35%.
        val reuse = poolDedupSame + poolDataOnly + poolAttachOnly
        CyberLog.d(
            "[A2UI_PERF][POOL_STATS] binds=$poolBindTotal " +
                    "reuse=${if (poolBindTotal > 0) reuse * 100 / poolBindTotal else 0}% " +
                    "attachOnly=$poolAttachOnly dedup=$poolDedupSame dataOnly=$poolDataOnly " +
                    "create=$poolCreate updateInPlace=$poolUpdateInPlace " +
                    "placeholder=$poolPlaceholder mirror=$poolMirror slots=${slotSurfaces.size}"
        )
    }

    /**
     * 第一屏：记录首次 bind 的时间，并计算相对宿主创建的耗时。
     */
    internal fun noteFirstBind(): Long {
        // Only the first call stamps the time; later calls return the same delta.
        if (firstBindUptimeMs == 0L) {
            firstBindUptimeMs = SystemClock.uptimeMillis()
            CyberLog.d("[A2UI_PERF][FIRST_SCREEN] hostCreated→firstBind=${firstBindUptimeMs - hostCreatedUptimeMs}ms")
        }
        return firstBindUptimeMs - hostCreatedUptimeMs
    }

    /**
     * 丢弃 shell：只清本地 routes / ability 绑定。
     */
    internal fun discardShell(surface: A2UISurface) {
        // Sends no deleteSurface instruction and leaves slotSurfaces and warmSurfaces untouched.
        routes.remove(surface.surfaceId)
        AbilityCallbackDispatcher.unbindSurface(surface.surfaceId)
    }

    /**
     * 创建限流：每 [CREATE_WINDOW_MS] 窗口内最多允许 [MAX_CREATES_PER_WINDOW] 次创建。
     */
    private var createCountInWindow = 0
    private var createWindowStartMs = 0L
    /**
     * A fixed 16 ms window allows two creations. With a window starting at 100 ms, calls at 101
     * and 105 pass, 110 is refused, and 116 opens a new window.
     */
    internal fun tryAcquireCreateSlot(): Boolean {
        val now = SystemClock.uptimeMillis()
        if (now - createWindowStartMs >= CREATE_WINDOW_MS) {
            createWindowStartMs = now
            createCountInWindow = 0
        }
        if (createCountInWindow >= MAX_CREATES_PER_WINDOW) return false
        createCountInWindow++
        return true
    }

    /**
     * The id counter is shared by all hosts in the process, so surface ids stay distinct across
     * Activities.
     */
    companion object {
        /** 生成 surfaceId 的全局递增序号。 */
        private val surfaceIdCounter = AtomicLong(0)

        /**
         * 创建限流窗口：16ms 内（约 1 帧）最多允许 [MAX_CREATES_PER_WINDOW] 次创建。
         */
        private const val CREATE_WINDOW_MS = 16L
        private const val MAX_CREATES_PER_WINDOW = 2

        /** POOL_STATS 每 N 次 bind 打印一次 */
        private const val POOL_STATS_LOG_INTERVAL = 20

        /** GRID_INVALIDATE 去抖窗口——100 ms 内连续触发合并为一次 invalidateSpanAssignments() */
        private const val GRID_INVALIDATE_DEBOUNCE_MS = 100L

        /** 预热队列上限，超过则新 enqueue 丢弃 */
        private const val WARM_QUEUE_CAP = 12

        /** 预热 tick 间隔 */
        private const val WARM_TICK_MS = 48L

        /** 构造删除指定 surface 的 v0.9 指令。 */
        private fun buildDeleteSurfaceJson(sid: String): String =
            """{"version":"v0.9","deleteSurface":{"surfaceId":"$sid"}}"""

        /**
         * 幂等地将 surfaceContainer attach 到传入的 FrameLayout 中（先清空其原有子 view）。
         * 首次挂载或 parent 变化时调用 requestLayout 触发重测；已在位时不做任何事。
         */
        internal fun ensureAttached(surfaceContainer: ViewGroup, container: FrameLayout) {
            // Compares by identity, so a container that is already in place is left alone.
            // Otherwise it is first removed from its old parent, because a view can have only one
            // parent, and removeAllViews drops any placeholder children.
            if (surfaceContainer.parent !== container) {
                (surfaceContainer.parent as? ViewGroup)?.removeView(surfaceContainer)
                container.removeAllViews()
                // The width matches the cell and the height wraps, so the surface content
                // determines the cell height.
                container.addView(surfaceContainer, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT))
                container.requestLayout()
            }
        }
    }
}
