/*
 * Reports the steps of a traced flow to MonitorManager2 and keeps a FullLinkContext alive between
 * steps. The first step builds a context with a new trace id and stores it in a thread-local. If
 * the caller passes a map, the context is also stored there under a fixed key. Each normal step
 * looks the context up in the map first and then in the thread-local, reports it with the stored
 * previous step id, advances that id, and clears both stores when the code is not "1000". Through
 * the runnable hooks, the creating thread's context is cached per BaseRunnable and installed into
 * the thread-local right before that runnable executes, so steps reported inside the task join the
 * same trace.
 */
package com.taobao.taobao.message.monitor.export

import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.CoordinatorThreadSubscriber
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorManager2
import com.taobao.taobao.message.monitor.export.model.FirstStepFullLinkParam
import com.taobao.taobao.message.monitor.export.model.NormalStepFullLinkParam
import com.taobao.taobao.message.monitor.helper.TraceIdGenerateHelper
import kotlin.jvm.JvmStatic
import java.util.concurrent.ConcurrentHashMap

/**
 * Description : FullLink工具类
 */
object FullLinkManager : CoordinatorThreadSubscriber{

    /**
     * Key under which the context is stored in a caller-supplied call-context map.
     */
    private const val FULL_LINK_CONTEXT_KEY = "message_monitor_full_link_context_key"
    /**
     * Current context of each thread; set by the first step or by beforeExecute, and cleared when
     * a step ends the trace.
     */
    private val threadLocalContext = ThreadLocal<FullLinkContext>()
    /**
     * Entries live from runnableInit until beforeExecute of the same runnable; a concurrent map
     * because the two hooks are called independently.
     */
    private val runnableContextCache : MutableMap<BaseRunnable, FullLinkContext> = ConcurrentHashMap()

    /**
     * FullLink入口方法
     * @param param FullLink fist step入参
     * @param callContext 调用上下文，保存FullLinkContext
     */
    @JvmStatic
    fun firstStepFullLink(param: FirstStepFullLinkParam, callContext:MutableMap<String, Any>?) {
        val fullLinkContext = FullLinkContext()
        fullLinkContext.typeId = param.typeId
        fullLinkContext.traceType = param.traceType
        fullLinkContext.subTraceType = param.subTraceType
        val traceIdGenerateHelper = TraceIdGenerateHelper(param.userId)
        fullLinkContext.traceId = traceIdGenerateHelper.getTraceId()
        fullLinkContext.lastStepId = param.stepId
        fullLinkContext.userId = param.userId
        fullLinkContext.needPersistence = param.needPersistence
        fullLinkContext.needLocalMonitor = param.needLocalMonitor

        // Replaces any context already on this thread, so a new first step starts a new trace
        // here.
        threadLocalContext.set(fullLinkContext)
        callContext?.put(FULL_LINK_CONTEXT_KEY, fullLinkContext)

        // Uses "-1" as the previous step id and "1000" as the code, the same code that
        // normalStepFullLink treats as keeping the trace open.
        val fullLinkParam = FullLinkParam.Builder(param.typeId, fullLinkContext.traceId, param.traceType, param.subTraceType, param.stepId, "-1", "1000", 0)
                .userId(param.userId)
                .needPersistence(fullLinkContext.needPersistence)
                .needLocalMonitor(fullLinkContext.needLocalMonitor)
                .ext(param.ext)
                .tileExt(param.tileExt)
                .build()
        MonitorManager2.reportFullLink(fullLinkParam)
    }

    /**
     * FullLink入口方法
     * @param param FullLink入参
     */
    @JvmStatic
    fun firstStepFullLink(param: FirstStepFullLinkParam) {
        firstStepFullLink(param, null)
    }

    /**
     * FullLink Pv
     * @param param FullLink pv入参
     * @param callContext 调用上下文，保存FullLinkContext
     */
    @JvmStatic
    fun normalStepFullLink(param: NormalStepFullLinkParam, callContext: MutableMap<String, Any>?) {
        // The map wins over the thread-local; a context found only in the thread-local is copied
        // into the map.
        val fullLinkContext = getFullLinkContext(callContext)

        if (fullLinkContext == null) {
            MessageLog.e("MonitorManager", "context is null!!!")
            return
        }

        // desc is put first under key "desc" and tileExt entries follow, so a tileExt "desc" entry
        // replaces it.
        val tmpExt : MutableMap<String, Any> = mutableMapOf()
        param.desc?.let {
            tmpExt["desc"] = it
        }

        param.tileExt?.let {
            tmpExt.putAll(it)
        }

        val fullLinkParam = FullLinkParam.Builder(fullLinkContext.typeId, fullLinkContext.traceId, fullLinkContext.traceType, fullLinkContext.subTraceType, param.stepId, fullLinkContext.lastStepId, param.code, 0)
                .userId(fullLinkContext.userId)
                .needPersistence(fullLinkContext.needPersistence)
                .needLocalMonitor(fullLinkContext.needLocalMonitor)
                .ext(param.ext)
                .tileExt(tmpExt)
                .build()
        MonitorManager2.reportFullLink(fullLinkParam)

        // Mutates the shared context object, so the next step from any holder of it links back to
        // this step.
        fullLinkContext.lastStepId = param.stepId

        // Any other code ends the trace. Afterwards, normal steps without a map that still holds
        // the context log an error and report nothing until a new first step runs.
        if ("1000" != param.code) {
            MessageLog.i("MonitorManager", "param.code = ${param.code}, begin remove FULL_LINK_CONTEXT_KEY")
            threadLocalContext.remove()
            callContext?.remove(FULL_LINK_CONTEXT_KEY)
        }
    }

    /**
     * FullLink pv
     * @param param FullLink pv入参
     */
    @JvmStatic
    fun normalStepFullLink(param: NormalStepFullLinkParam) {
        normalStepFullLink(param, null)
    }

    private fun getFullLinkContext(callContext: MutableMap<String, Any>?) : FullLinkContext?{
        // A value of another type under this key throws ClassCastException; only a missing key or
        // null gives null.
        var fullLinkContext: FullLinkContext? = callContext?.get(FULL_LINK_CONTEXT_KEY) as FullLinkContext?

        if (fullLinkContext == null) {
            fullLinkContext = threadLocalContext.get()
            if (fullLinkContext == null) {
                return null
            } else {
                // Stores the context in the map so later lookups through the same map still find
                // it after this thread's context changes or is removed.
                callContext?.put(FULL_LINK_CONTEXT_KEY, fullLinkContext)
            }
        }
        return fullLinkContext
    }

    override fun runnableInit(runnable: BaseRunnable) {
        // Captures the calling thread's context, if any, keyed by the runnable; nothing is cached
        // when the thread has no context.
        val fullLinkContext: FullLinkContext? = threadLocalContext.get()
        if (fullLinkContext != null) {
            runnableContextCache[runnable] = fullLinkContext
            MessageLog.i("BaseRunnable", "threadLocal contains fullLinkContext, runnableContextCache.size = ${runnableContextCache.size}")
        }
    }

    override fun beforeExecute(runnable: BaseRunnable) {
        if (runnableContextCache.containsKey(runnable)) {
            val fullLinkContext = runnableContextCache[runnable]
            // Installs the same object, not a copy, so lastStepId updates made inside the task are
            // visible to every other holder.
            threadLocalContext.set(fullLinkContext)

            runnableContextCache.remove(runnable)
            MessageLog.i("BaseRunnable", "runnableContextCache contains fullLinkContext, runnableContextCache.size = ${runnableContextCache.size}")
        }
    }
}
