/*
 * Keeps one multi-step trace linked across calls and threads. begin builds a FullLinkContext with
 * a fresh trace ID and stores it in the thread-local, and in extMap when one is given, then
 * reports the first step. end finds that context, reports its step chained to the previous one and
 * advances lastStepId. Any code other than "1000" closes the trace. As a thread-pool subscriber,
 * runnableInit captures the creating thread's context for each runnable, and beforeExecute
 * installs it on the thread that runs it. end finds nothing, and only logs an error, unless begin
 * ran earlier on the same thread, on a creating thread, or with the same extMap.
 */
package message.monitor2

import app.traceid.RandomTraceSampler
import app.traceid.TraceIdSampler
import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.CoordinatorThreadSubscriber
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorManager2
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import com.taobao.taobao.message.monitor.export.model.FirstStepFullLinkParam
import com.taobao.taobao.message.monitor.export.model.NormalStepFullLinkParam

object MonitorManager : CoordinatorThreadSubscriber {
    /**
     * Per-thread current trace. It is set by begin and beforeExecute and cleared by end when the
     * trace closes.
     */
    private val contextHolder : ThreadLocal<FullLinkContext> = ThreadLocal()
    /**
     * Contexts waiting for their runnable to start. runnableInit adds entries and beforeExecute
     * consumes them. A concurrent map lets the two callbacks run on different threads.
     */
    private val runnableContextCache : MutableMap<BaseRunnable, FullLinkContext> = ConcurrentHashMap()
    @JvmStatic
    fun begin(param: FirstStepFullLinkParam, extMap : MutableMap<String, Any>?) {
        val context = FullLinkContext()
        context.typeId = param.typeId
        context.traceType = param.traceType
        context.subTraceType = param.subTraceType

        val userId = param.userId
        // The user-seeded sampler decides whether this trace is colored. A colored trace ID is the
        // UUID with a leading underscore.
        val traceIdSampler: TraceIdSampler = RandomTraceSampler(userId)
        var traceId = UUID.randomUUID().toString()
        if (traceIdSampler.isTraceIdColored(traceId)) {
            traceId = "_$traceId"
        }
        context.traceId = traceId
        context.lastStepId = param.stepId
        context.userId = userId
        context.needPersistence = param.needPersistence
        context.needLocalMonitor = param.needLocalMonitor
        contextHolder.set(context)

        // Putting the context in extMap lets a later end with the same map find it even on a
        // thread whose thread-local is empty.
        extMap?.put(DataTransfer.FULL_LINK_CONTEXT_KEY, context)

        // The first step has no predecessor, so its parent step ID is "-1" and its code is "1000".
        val fullLinkParam = FullLinkParam.Builder(
            context.typeId, context.traceId, param.traceType, param.subTraceType, param.stepId,
            "-1", "1000", 0)
            .userId(userId)
            .needPersistence(context.needPersistence)
            .needLocalMonitor(context.needLocalMonitor)
            .ext(param.ext)
            .tileExt(param.tileExt)
            .build()
        MonitorManager2.reportFullLink(fullLinkParam)
    }

    @JvmStatic
    fun end(param: NormalStepFullLinkParam, extMap : MutableMap<String, Any>?) {
        // Lookup order is extMap first, then this thread's context. A context found only in the
        // thread-local is copied into extMap, so later end calls sharing the map see the same
        // object.
        val context = (extMap?.get(DataTransfer.FULL_LINK_CONTEXT_KEY) as FullLinkContext?)
            ?: contextHolder.get().apply {
                this?.let {
                    extMap?.put(DataTransfer.FULL_LINK_CONTEXT_KEY, this)
                }
            }
        if (context == null) {
            MessageLog.e(TAG, "context is null!!!")
            return
        }
        // "desc" is added first, so a "desc" key in param.tileExt overwrites it.
        val tileExt = mutableMapOf<String, Any>()
        param.desc?.let {
            tileExt["desc"] = it
        }
        param.tileExt?.let {
            tileExt.putAll(it)
        }
        // The parent step is the context's lastStepId. For example, begin with step "A", then end
        // "B", then end "C" reports B after A and C after B.
        val fullLinkParam = FullLinkParam.Builder(
            context.typeId, context.traceId, context.traceType, context.subTraceType, param.stepId,
            context.lastStepId,
            param.code, 0)
            .userId(context.userId)
            .needPersistence(context.needPersistence)
            .needLocalMonitor(context.needLocalMonitor)
            .ext(param.ext)
            .tileExt(tileExt)
            .build()
        MonitorManager2.reportFullLink(fullLinkParam)
        // This is updated only after reporting, so the report above still names the previous step
        // as parent.
        context.lastStepId = param.stepId

        // Code "1000" leaves the trace open for more end calls, and every other code closes it.
        if (param.code != "1000") {
            // task结束，移除ThreadLocal保存的Context
            MessageLog.i(TAG, "param.code = ${param.code}, begin remove FULL_LINK_CONTEXT_KEY")
            contextHolder.remove()
            extMap?.remove(DataTransfer.FULL_LINK_CONTEXT_KEY)
        }
    }

    /**
     * Runnables without a cached context leave this thread's context untouched. A cached one is
     * installed and then removed, so it is applied once per runnable.
     */
    override fun beforeExecute(runnable: BaseRunnable) {
        if (!runnableContextCache.containsKey(runnable)) {
            return
        }
        val context = runnableContextCache[runnable]
        context?.let {
            contextHolder.set(it)
            runnableContextCache.remove(runnable)
            MessageLog.i("BaseRunnable", "runnableContextCache contains fullLinkContext, runnableContextCache.size = ${runnableContextCache.size}")
        }
    }

    /**
     * Runs where the runnable is created. If this thread has no trace, nothing is cached.
     */
    override fun runnableInit(runnable: BaseRunnable) {
        val context = contextHolder.get()
        context?.let {
            runnableContextCache[runnable] = it
            MessageLog.i("BaseRunnable", "threadLocal contains fullLinkContext, runnableContextCache.size = ${runnableContextCache.size}")
        }
    }
}

/**
 * Key under which begin and end share the context through extMap.
 */
object DataTransfer {
    const val FULL_LINK_CONTEXT_KEY = "message_monitor_full_link_context_key"
}

private const val TAG = "MonitorManager"
