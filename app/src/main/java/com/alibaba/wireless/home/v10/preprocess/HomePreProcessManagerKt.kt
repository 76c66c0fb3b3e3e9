/*
 * Converts the older cybertron layout models into cyber page and component protocols by walking
 * the component tree recursively. It also loads JSON for a single component from the app assets on
 * a background executor and passes the parsed object, or null, to a callback.
 */
@file:JvmName("HomePreProcessManagerKt")

package com.alibaba.wireless.home.v10.preprocess

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cybertron.model.CTComponentDO
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.IOUtils

import cyber.monitor.CyberLogger

import logging.TaskExecutor2

import java.io.IOException

/**
 * Converts the children depth first and drops any that convert to null. dataBinding is serialized
 * to a JSON string, and the second, thirteenth and fifteenth arguments are always "", false and
 * null.
 */
fun changeOldToNewComponentProtocol(old: CTComponentDO?): ComponentProtocol? {
    if (old == null) return null
    val children = mutableListOf<ComponentProtocol>()
    old.children?.forEach {
        changeOldToNewComponentProtocol(it)?.let { componentProtocol ->
            children.add(componentProtocol)
        }
    }
    return ComponentProtocol(
        old.id,
        "",
        old.componentType,
        old.templateUrl,
        old.version,
        old.renderType,
        old.dataBinding?.toJSONString(),
        old.extraInfo,
        old.spmc,
        old.arrangement,
        old.prefetchPageLayout,
        children,
        false,
        old.styleBinding,
        null
    )
}

/**
 * extraInfo is kept only if it is a JSONObject and becomes null otherwise. cacheTime is passed on
 * as its string form.
 */
fun changeOldToNewPageProtocol(old: LayoutProtocolDO?): PageProtocol? {
    if (old == null) return null
    val children = mutableListOf<ComponentProtocol>()
    old.components?.forEach {
        changeOldToNewComponentProtocol(it)?.let { componentProtocol ->
            children.add(componentProtocol)
        }
    }
    return PageProtocol(
        old.name,
        old.title,
        old.pageUrl,
        old.pageId,
        "",
        old.pageLayoutType,
        old.extraInfo as? JSONObject,
        "",
        old.spmb,
        children,
        old.cacheTime.toString(),
        old.renderType,
        old.styleBinding
    )
}

/**
 * Reads "<fileName>/<component id>.json" from the assets on a background thread
 * and hands the parsed object (or null) to [callback].
 */
fun loadCacheFromAssert(
    componentCacheManager: ComponentProtocol?,
    fileName: String?,
    callback: (JSONObject?) -> Unit) {
    // In this case the callback runs at once on the caller's thread. In every other case it runs
    // later on a TaskExecutor2 thread.
    if (fileName.isNullOrEmpty() || componentCacheManager == null) {
        callback.invoke(null)
    } else {
        TaskExecutor2.getInstance().execute {
            val assets = AppUtil.getApplication().assets
            var jsonString = ""
            try {
                // With fileName "component" and id "42", this opens "component/42.json".
                jsonString = assets.open("$fileName/${componentCacheManager?.id}.json").let {
                    IOUtils.readFromInputStream(it)
                }
            } catch (t: IOException) {
                CyberLogger.logError(t.toString())
            }
            // A missing file and an empty file both lead to null, and a JSON parse failure is
            // logged and also passed on as null.
            if (jsonString.isEmpty()) {
                callback.invoke(null)
            } else {
                val data = try {
                    JSON.parseObject(jsonString)
                } catch (ex: Exception) {
                    CyberLogger.logError(ex.toString())
                    null
                }
                callback.invoke(data)
            }
        }
    }
}
