/*
 * Handles openUrl calls by parsing the JSON arguments, optionally reporting a click through
 * DataTrack, then posting navigation to the url on the main thread. The framework entry point only
 * rejects empty input and delegates to the single-argument execute, which does all the work and
 * turns parse failures into error results. Success is returned as soon as navigation is queued,
 * without waiting for it.
 */
package com.alibaba.wireless.cyber.v2.a2ui.action

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.ut.DataTrack
import com.amap.agenui.function.FunctionCallContext
import com.amap.agenui.function.FunctionConfig
import com.amap.agenui.function.FunctionResult
import com.amap.agenui.function.IFunction
import java.util.HashMap
import org.json.JSONObject

/**
 * openUrl 函数实现
 *
 * 解析参数中的 url，有 arg1 与 trackInfo 时先上报点击埋点，
 * 然后在主线程通过 Navn 跳转到 url。
 */
class OpenUrlFunction(private val context: Context) : IFunction {

    fun execute(jsonString: String): FunctionResult {
        return try {
            val args = JSONObject(jsonString)
            val url = args.optString("url", "")
            val arg1 = args.optString("arg1", "")
            val trackInfo = args.optJSONObject("trackInfo")
            // Tracking needs both a non-empty arg1 and a trackInfo object, and it runs before the
            // url check, so a click is reported even when the call then fails for an empty url.
            if (arg1.isNotEmpty() && trackInfo != null) {
                val trackArgs = HashMap<String, String>()
                // Reads trackInfo.uiTrackInfo[arg1].args; if any level is missing or is not an
                // object, the result is null and the top-level fallback below is used.
                val uiArgs = trackInfo.optJSONObject("uiTrackInfo")?.optJSONObject(arg1)?.optJSONObject("args")
                if (uiArgs != null) {
                    val keys = uiArgs.keys()
                    while (keys.hasNext()) {
                        val rawKey = keys.next()
                        val key = rawKey.trim()
                        // The value is read with the untrimmed key because the trimmed one may not
                        // exist in the object; {" spm ":"a.b","n":3} yields {"spm":"a.b"},
                        // dropping the non-string entry.
                        val value = uiArgs.opt(rawKey)
                        if (value is String) {
                            trackArgs[key] = value
                        }
                    }
                } else {
                    // 没有对应的 uiTrackInfo 时，退回使用 trackInfo 顶层的字符串字段
                    val keys = trackInfo.keys()
                    // Here keys are not trimmed, and object fields such as uiTrackInfo are skipped
                    // because only String values are copied.
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = trackInfo.opt(key)
                        if (value is String) {
                            trackArgs[key] = value
                        }
                    }
                    Log.w(TAG, "[execute] no uiTrackInfo[$arg1] found, fallback to top-level strings")
                }
                val pageName = args.optString("pageName", "")
                DataTrack.getInstance().viewClick(pageName, arg1, trackArgs)
            }
            if (url.isNotEmpty()) {
                // Posting to the main looper lets execute be called from any thread; a navigation
                // failure is only logged and never reaches the caller.
                Handler(Looper.getMainLooper()).post {
                    try {
                        Navn.from().to(Uri.parse(url))
                    } catch (e: Exception) {
                        Log.e(TAG, "[execute] Navn.to failed: ${e.message}")
                    }
                }
                FunctionResult.createSuccess(null as JSONObject?)
            } else {
                Log.e(TAG, "[execute] empty url")
                FunctionResult.createError("empty url")
            }
        } catch (e: Exception) {
            Log.e(TAG, "[execute] parse error: ${e.message}")
            // The exception message may be null and is passed to createError as is.
            FunctionResult.createError(e.message)
        }
    }

    override fun getConfig(): FunctionConfig {
        return FunctionConfig("openUrl")
    }

    override fun execute(
        callContext: FunctionCallContext?,
        jsonString: String?
    ): FunctionResult {
        if (jsonString.isNullOrEmpty()) {
            return FunctionResult.createError("empty args")
        }
        return execute(jsonString)
    }

    companion object {
        private const val TAG = "OpenUrlFunction"
    }
}
