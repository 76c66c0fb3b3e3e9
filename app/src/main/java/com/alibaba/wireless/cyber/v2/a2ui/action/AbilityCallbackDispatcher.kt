package com.alibaba.wireless.cyber.v2.a2ui.action

import android.content.Context
import com.alibaba.ability.env.AbilityEnv
import com.alibaba.ability.env.a_2
import com.alibaba.ability.hub.AbilityHubAdapter
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.amap.agenui.function.FunctionResult
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * AbilityCallbackDispatcher - A2UI 函数调用桥接到 Ability 框架
 *
 * 设计思路：
 *   - 每个 Surface 按 surfaceId 绑定 biz、Context 以及各自的 AbilityHubAdapter
 *   - Dispatcher 用 WeakReference 持有 Context，避免 Activity 销毁后泄漏
 *
 * 调用时序
 *   ```
 *   绑定：         AbilityCallbackDispatcher.bindSurface(surfaceId, biz, context)
 *   A2UI 调用：    callAbility(name, api, params)
 *                    → AbilityCallbackDispatcher.dispatch(surfaceId, name, api, params)
 *                    → AbilityHubAdapter.syncCall(...)
 *                    → FunctionResult 返回 A2UI
 *   解绑：         AbilityCallbackDispatcher.unbindSurface(surfaceId)
 *   ```
 *
 * 结果映射：
 *   - FinishResult 或 statusCode=0 → FunctionResult.createSuccess(JSONObject)
 *   - ErrorResult → FunctionResult.createError("code: msg")
 *   - statusCode=1 → 同步模式暂不支持，返回错误
 *   - statusCode=2 → 不支持异步回调，返回明确错误
 */
object AbilityCallbackDispatcher {

    data class SurfaceBinding(
        val biz: String,
        val contextRef: WeakReference<Context>,
        val adapter: AbilityHubAdapter
    )

    private val bindings = ConcurrentHashMap<String, SurfaceBinding>()

    /**
     * 绑定 Surface 到 Ability biz；同一 surfaceId 重复绑定时释放旧的 adapter。
     */
    fun bindSurface(surfaceId: String, biz: String, context: Context) {
        val env = AbilityEnv(biz, "a2ui")
        env.withContext(context)
        val adapter = AbilityHubAdapter(env)
        val old = bindings.put(surfaceId, SurfaceBinding(biz, WeakReference(context), adapter))
        old?.adapter?.onDestroy()
        CyberLog.d("[AbilityCallbackDispatcher] bind surfaceId=$surfaceId biz=$biz")
    }

    /** 解绑 Surface 并释放其 adapter */
    fun unbindSurface(surfaceId: String) {
        bindings.remove(surfaceId)?.let {
            it.adapter.onDestroy()
            CyberLog.d("[AbilityCallbackDispatcher] unbind surfaceId=$surfaceId")
        }
    }

    /**
     * 由 CallAbilityFunction.execute() 调用
     *
     * @param surfaceId A2UI FunctionCallContext.surfaceId，用于查找 Binding
     * @param name Ability 名称
     * @param api 具体 API
     * @param params 参数 Map<String, Any?>
     * @return success 或 error 的 FunctionResult
     */
    fun dispatch(
        surfaceId: String?,
        name: String,
        api: String,
        params: Map<String, Any?>?
    ): FunctionResult {
        val binding = surfaceId?.let { bindings[it] }
        if (binding == null) {
            CyberLog.e("[AbilityCallbackDispatcher] dispatch FAIL reason=no_binding surfaceId=$surfaceId name=$name api=$api")
            return FunctionResult.createError("no surface binding for surfaceId=$surfaceId")
        }
        val ctx = binding.contextRef.get()
        if (ctx == null) {
            CyberLog.e("[AbilityCallbackDispatcher] dispatch FAIL reason=context_gc surfaceId=$surfaceId name=$name api=$api")
            return FunctionResult.createError("activity context has been GC'd")
        }

        val callParams = a_2()
        return try {
            val executeResult = binding.adapter.syncCall(name, api, callParams, params) { /* 同步模式下不处理异步回调 */ }
            convertResult(executeResult, name, api)
        } catch (e: Throwable) {
            CyberLog.e("[AbilityCallbackDispatcher] dispatch EXCEPTION name=$name api=$api err=${e.javaClass.simpleName}:${e.message}")
            FunctionResult.createError("dispatch exception: ${e.message}")
        }
    }

    /**
     * 将 Ability 框架的 ExecuteResult 转换为 A2UI 库的 FunctionResult
     *
     * 当前同步实现只支持 FinishResult（或 statusCode=0）和 ErrorResult，
     * statusCode=1 / statusCode=2 的异步结果均返回错误。
     */
    private fun convertResult(result: ExecuteResult, name: String, api: String): FunctionResult {
        return when {
            // 成功：FinishResult 或 statusCode==0 兜底
            result is FinishResult || result.statusCode == 0 -> {
                val data = result.data
                if (data != null) {
                    FunctionResult.createSuccess(JSONObject(data))
                } else {
                    FunctionResult.createSuccess(null as JSONObject?)
                }
            }

            // 失败：ErrorResult
            result is ErrorResult -> {
                FunctionResult.createError("${result.code}: ${result.msg}")
            }

            // 异步执行中（statusCode=1）：当前同步管线暂不支持
            result.statusCode == 1 -> {
                CyberLog.e("[AbilityCallbackDispatcher] UNSUPPORTED async ability name=$name api=$api statusCode=EXECUTING")
                FunctionResult.createError("async ability not supported in sync mode")
            }

            // 异步回调（statusCode=2）：不支持
            result.statusCode == 2 -> {
                CyberLog.e("[AbilityCallbackDispatcher] UNSUPPORTED async callback name=$name api=$api statusCode=NONE")
                FunctionResult.createError("ability requires async callback, not supported in sync mode")
            }

            else -> {
                CyberLog.e("[AbilityCallbackDispatcher] UNEXPECTED statusCode=${result.statusCode} name=$name api=$api")
                FunctionResult.createError("unexpected statusCode=${result.statusCode}")
            }
        }
    }
}
