package com.alibaba.wireless.shop.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.shop.entity.SLSTrackInfo
import com.alibaba.wireless.util.Handler_
import logging.AppLog
import logging.TaskExecutor2

private var surgeonFlag: ISurgeon? = null
/**
 * Returns null for a null receiver, and for an Activity wrapped more than one level deep.
 */
fun Context?.getActivity(): Activity? {
    if (InstrumentAPI.support(surgeonFlag, "10")) {
        return surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(this)) as Activity?
    }
    if (this is Activity) return this
    // Only the direct base context of a wrapper is checked
    val wrapContext = this
    if (wrapContext is ContextWrapper) {
        val baseContext = wrapContext.baseContext
        if (baseContext is Activity) {
            return baseContext
        }
    }
    return null
}

fun JSONObject?.toStringMap(): Map<String, String?> {
    if (InstrumentAPI.support(surgeonFlag, "6")) {
        return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as Map<String, String?>
    }
    // A null object gives an empty map instead of null, so callers can iterate without a check.
    if (this == null) {
        return mutableMapOf()
    }
    val result = mutableMapOf<String, String?>()
    // Entries with null keys are dropped. Null values are kept as null, and any other value
    // becomes its toString text.
    entries.forEach {
        it.key?.let { key ->
            result[key] = it.value?.toString()
        }
    }
    return result
}

/**
 * Logging runs later on another thread through postTask, so the args are read when the task runs,
 * not when this is called.
 */
fun <T> logE(subTag: String?, vararg args: T) {
    if (InstrumentAPI.support(surgeonFlag, "1")) {
        surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(subTag, args))
        return
    }
    postTask {
        AppLog.logDebug("newShopLog-$subTag", args.joinToString(" "))
    }
}

fun logSLS(info: SLSTrackInfo?) {
    if (InstrumentAPI.support(surgeonFlag, "2")) {
        surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(info))
    } else {
        if (info != null) {
            postTask {
                ShopSLSLog.instance.log(info)
            }
        }
    }
}

fun putPrefetchResult(timeStamp: Long, prefetchResult: String) {
    if (InstrumentAPI.support(surgeonFlag, "3")) {
        surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(timeStamp, prefetchResult))
    } else {
        postTask {
            ShopSLSLog.instance.cachePrefetchResult(timeStamp, prefetchResult)
        }
    }
}

fun ViewGroup.removeFromParent() {
    if (InstrumentAPI.support(surgeonFlag, "9")) {
        surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this))
    } else {
        (parent as ViewGroup?)?.removeView(this)
    }
}

fun postTask(run: () -> Unit) {
    if (InstrumentAPI.support(surgeonFlag, "7")) {
        surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(run))
    } else {
        TaskExecutor2.getInstance().execute(Runnable {
            // Checking again inside the task lets the hook take over at run time as well as at
            // submit time.
            if (InstrumentAPI.support(surgeonFlag, "11")) {
                surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any?>(run))
            } else {
                run.invoke()
            }
        })
    }
}

fun runOnUiThread(action: () -> Unit) {
    if (InstrumentAPI.support(surgeonFlag, "5")) {
        surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(true, action))
    } else {
        // On the main thread the action runs before this returns. On any other thread it is queued
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            Handler_.getMainHandler().post {
                if (InstrumentAPI.support(surgeonFlag, "12")) {
                    surgeonFlag!!.`surgeon$dispatch`("12", arrayOf<Any?>(action))
                } else {
                    action.invoke()
                }
            }
        }
    }
}

/** The same log as logE. */
fun e(subTag: String?, vararg args: Any?) {
    logE(subTag, *args)
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Hidden but still taking its place in the layout; gone() frees the place too. */
fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** The height of the system status bar in pixels; 0 when the system gives none. */
fun statusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

fun getStatusBarHeight(context: Context): Int = statusBarHeight(context)

/** Records a shop page error under key (an SLS key of ComponentLogger). */
fun reportError(key: String, msg: String) {
    ComponentLogger.log(key, msg)
}

/** An error of the shop page, logged as logE logs. */
fun logError(subTag: String?, vararg args: Any?) {
    logE(subTag, *args)
}

/** Runs the action on the main thread (at once when already there), as runOnUiThread does. */
fun runTask(action: () -> Unit) {
    runOnUiThread(action)
}

/**
 * The value at a dot-separated path through nested JSON objects and arrays ("a.b.0.c": a step on
 * an array is an index); null when a step is missing.
 */
fun valueOfPath(path: String, root: Any?): Any? {
    var current = root
    for (key in path.split(".")) {
        current = when (current) {
            is JSONArray -> {
                val index = key.toIntOrNull()
                if (index != null && index >= 0 && index < current.size) current[index] else return null
            }
            is Map<*, *> -> current[key]
            else -> return null
        }
    }
    return current
}

/** The value at the path in root (see valueOfPath) when it is a T, else null. */
inline fun <reified T> getParamByIndex(path: String, root: Any?): T? = valueOfPath(path, root) as? T

inline fun <reified T> Any?.valueAtPath(path: String): T? = valueOfPath(path, this) as? T

inline fun <reified T> Any?.dataQuery(path: String): T? = valueOfPath(path, this) as? T

/** The object's entries as strings, for tracking; entries with a null key or value are left out. */
fun JSONObject?.jsonToMap(): HashMap<String, String> {
    val result = HashMap<String, String>()
    this?.entries?.forEach { entry ->
        val key = entry.key
        val value = entry.value
        if (key != null && value != null) {
            result[key] = value.toString()
        }
    }
    return result
}

fun JSONObject?.toTrackParams(): HashMap<String, String> = jsonToMap()

fun JSONObject?.toTrackArgs(): HashMap<String, String> = jsonToMap()
