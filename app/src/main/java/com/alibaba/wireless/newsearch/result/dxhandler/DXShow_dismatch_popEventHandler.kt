/*
 * Shows a popup of mismatch items, anchored to the DinamicX root view and, when it can be
 * measured, to the clicked native view. handleEvent turns the first argument into a JSONObject
 * with parseData, converts its disMatchList into DismatchItem objects with parseItems, and
 * measures the on-screen rectangles. It then attaches a new DismatchPopView. The last popup is
 * held weakly, so the next event can detach it before showing another. Each method first defers to
 * the surgeon flag when InstrumentAPI reports support for its id.
 */
package com.alibaba.wireless.newsearch.result.dxhandler

import android.graphics.Rect
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.newsearch.result.dismatch.DismatchItem
import com.alibaba.wireless.newsearch.result.dismatch.DismatchPopView
import com.alibaba.wireless.util.AppUtil
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import java.lang.ref.WeakReference
import logging.AppLog

/**
 * 展示不匹配项气泡的事件处理器。
 */
class DXShow_dismatch_popEventHandler : DXAbsEventHandler() {
    companion object {
        private var `$surgeonFlag`: ISurgeon? = null
        private const val TAG = "DXShow_dismatch_pop"
    }

    /**
     * Weak, so this handler does not by itself keep the popup reachable; once it is collected,
     * get() returns null and no detach happens.
     */
    private var popRef: WeakReference<DismatchPopView>? = null

    override fun handleEvent(
        event: DXEvent?,
        args: Array<out Any?>?,
        runtimeContext: DXRuntimeContext?
    ) {
        val support = InstrumentAPI.support(`$surgeonFlag`, "2")
        if (support) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, event, args, runtimeContext))
            return
        }
        try {
            // Missing args or a null runtime context end the call without logging.
            if (args == null || args.isEmpty() || runtimeContext == null) return
            val dataObj = parseData(args[0]) ?: return
            val items = parseItems(dataObj.getJSONArray("disMatchList"))
            // Nothing is shown when no entry survives parseItems, for example when every text is
            // blank.
            if (items.isEmpty()) {
                AppLog.logInfo(TAG, "handleEvent: disMatchList empty")
                return
            }
            val popBgColor = dataObj.getString("popBgColor")
            val root = runtimeContext.rootView
            if (root == null) {
                AppLog.logInfo(TAG, "handleEvent: rootView null")
                return
            }
            val rootRect = Rect().also {
                // Because also is inline, this return leaves handleEvent itself. A root that is
                // fully off screen (false) or has zero area aborts the popup.
                if (!root.getGlobalVisibleRect(it) || it.isEmpty) {
                    AppLog.logInfo(TAG, "handleEvent: root anchor rect empty")
                    return
                }
            }
            // 优先取被点击 item 的 nativeView 可见区域，取不到则为 null。
            val nativeView = runtimeContext.nativeView
            // The fresh Rect is kept only when getGlobalVisibleRect fills it with a non-empty
            // area; a null nativeView gives null, so attach receives only the root rect.
            val callerRect = Rect().takeIf { r -> nativeView?.getGlobalVisibleRect(r) == true && !r.isEmpty }
            AppLog.logInfo(TAG, "anchor root=$rootRect native=${callerRect ?: "none"}")
            // The previous popup is detached before the new one is built, even if the new attach
            // later throws.
            val oldRef = popRef
            if (oldRef != null) {
                val old = oldRef.get()
                old?.detach()
            }
            // Falls back to the application context when the runtime context has none.
            val ctx = runtimeContext.context ?: AppUtil.getApplication()
            val pop = DismatchPopView(ctx).apply {
                attach(rootRect, callerRect, items, popBgColor)
            }
            popRef = WeakReference(pop)
        } catch (e: Exception) {
            AppLog.errorText(TAG, "handleEvent error: $e")
        }
    }

    private fun parseData(arg: Any?): JSONObject? {
        val support = InstrumentAPI.support(`$surgeonFlag`, "3")
        if (support) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this, arg)) as JSONObject?
        }
        // Accepts a parsed object, a JSON string or a plain map. A blank string or any other type
        // yields null, and malformed JSON throws into handleEvent's catch.
        return when (arg) {
            is JSONObject -> arg
            is String -> if (arg.isBlank()) null else JSON.parseObject(arg)
            is Map<*, *> -> JSONObject(arg as Map<String, Any?>)
            else -> null
        }
    }

    private fun parseItems(array: JSONArray?): List<DismatchItem> {
        val support = InstrumentAPI.support(`$surgeonFlag`, "4")
        if (support) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this, array)) as List<DismatchItem>
        }
        if (array.isNullOrEmpty()) return emptyList()
        val out = ArrayList<DismatchItem>(array.size)
        for (i in 0 until array.size) {
            // Elements may be objects, maps or JSON strings; other types, and strings that parse
            // to null, are skipped.
            val item = when (val element = array[i]) {
                is JSONObject -> element
                is Map<*, *> -> JSONObject(element as Map<String, Any?>)
                is String -> JSON.parseObject(element) ?: continue
                else -> continue
            }
            val text = item.getString("text")
            // Example: [{text:"Red"},{text:" "},5] yields one item, "Red"; iconUrl may be null.
            if (text.isNullOrBlank()) continue
            out.add(
                DismatchItem().apply {
                    iconUrl = item.getString("iconUrl")
                    this.text = text
                }
            )
        }
        return out
    }

    /**
     * Without surgeon support, this only runs the base behavior.
     */
    override fun prepareBindEventWithArgs(args: Array<out Any?>?, runtimeContext: DXRuntimeContext?) {
        val support = InstrumentAPI.support(`$surgeonFlag`, "1")
        if (support) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, args, runtimeContext))
            return
        }
        super.prepareBindEventWithArgs(args, runtimeContext)
    }
}
