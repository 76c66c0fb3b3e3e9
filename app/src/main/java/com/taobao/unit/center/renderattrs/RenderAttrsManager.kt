/*
 * Keeps a per-template cache of render attributes and prefetches the JS each template will use.
 * Layout JSON enters through recordRenderAttrs, directly or via initCache and
 * initDegradeRenderAttrs. That method merges the layout's renderAttrs field with any id2js bundle
 * URL from RenderAttrsStretagy and stores the result by template id. getJSUrlInfo and
 * checkPrefetch later read that map and ask the strategy for a JS type. checkPrefetch then passes
 * the chosen URL to WeexTemplateHelper.updateTemplateToLocal, but only after isAllowed has checked
 * it against a config switch, a host check and the set of URLs already tried.
 */
package com.taobao.unit.center.renderattrs

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.container.ui.component.weex.WeexTemplateHelper
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.unit.center.data.JSRenderInfo
import com.taobao.unit.center.data.RenderAttrs
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

object RenderAttrsManager {
    /**
     * Keyed by numeric template id; a later recordRenderAttrs call for the same id replaces the
     * earlier entry.
     */
    private val templateId2RenderAttrs: MutableMap<Int, RenderAttrs> = ConcurrentHashMap()
    private const val KEY_RENDER_ATTRS = "renderAttrs"
    /**
     * Holds URLs that have passed isAllowed once; a URL found here is refused on later checks, so
     * repeated checkPrefetch calls do not fetch it again.
     */
    private val mJSPrefetchSet = HashSet<String>()
    var helper = WeexTemplateHelper()
    /**
     * Returns null when nothing was recorded for the id; otherwise the strategy picks the JS type
     * from the cached entry.
     */
    fun getJSUrlInfo(templateId: Int): JSRenderInfo? {
        return templateId2RenderAttrs[templateId]?.let {
            RenderAttrsStretagy.getJSUrlInfo(templateId.toString(), it)
        }
    }

    /**
     * There are three outcomes. With no renderAttrs string but an id2js URL, the attributes are
     * built from that URL alone. Otherwise the string is parsed, and an id2js URL, if one exists,
     * overwrites bundleJs. A parse error is logged and yields null. Only a non-null result is
     * cached. Example: renderAttrs has weexJs W and bundleJs A, and id2js gives B, so the stored
     * entry has weexJs W and bundleJs B.
     */
    fun recordRenderAttrs(layout: JSONObject, templateId: Int): RenderAttrs? {
        var renderAttrs: RenderAttrs? = null
        val id2jsRenderAttrs = RenderAttrsStretagy.id2js(templateId.toString())
        val renderAttrsJSON = layout.optString(KEY_RENDER_ATTRS)
        if (TextUtils.isEmpty(renderAttrsJSON) && id2jsRenderAttrs != null) {
            MessageLog.w(DXJSConstant.TAG, "recordRenderAttrs renderAttrsString empty && id2js != null")
            renderAttrs = RenderAttrs(null, id2jsRenderAttrs)
        } else {
            try {
                renderAttrs = JSON.parseObject(renderAttrsJSON, RenderAttrs::class.java)
                if (id2jsRenderAttrs != null) {//kv存在，bundle优先级更高
                    MessageLog.w(DXJSConstant.TAG, "recordRenderAttrs id2js != null")
                    renderAttrs.bundleJs = id2jsRenderAttrs
                }
            } catch (e: Throwable) {
                MessageLog.e(DXJSConstant.TAG, Log.getStackTraceString(e))

            }
        }
        renderAttrs?.let {
            MessageLog.e(DXJSConstant.TAG, "templateId=$templateId, weexJs=${it.weexJs}, bundleJs=${it.bundleJs}")
            templateId2RenderAttrs[templateId] = it
        }

        return renderAttrs
    }


    fun initDegradeRenderAttrs(layout: JSONObject, templateId: Int) {
        recordRenderAttrs(layout, templateId)
    }


    /**
     * Array items that are not JSON objects are skipped. A layout without templateId gets 0 from
     * optInt, so it is recorded under id 0.
     */
    fun initCache(layoutJsonArray: JSONArray) {
        for (i in 0 until layoutJsonArray.length()) {
            val layoutJson = layoutJsonArray.optJSONObject(i) ?: continue
            val templateId = layoutJson.optInt("templateId")
            recordRenderAttrs(layoutJson, templateId)
        }
    }

    fun checkPrefetch() {
        templateId2RenderAttrs.forEach { (templateId, renderAttrs) ->
            if (renderAttrs != null) {
                checPrefetchRenderAttrs(templateId.toString(), renderAttrs)
            }
        }
    }

    /**
     * Only the URL matching the chosen type is prefetched: bundleJs for JSTYPE_JS and weexJs for
     * JSTYPE_WEEX. JSTYPE_NONE fetches nothing.
     */
    private fun checPrefetchRenderAttrs(templateId: String, renderAttrs: RenderAttrs) {
        val jsType = RenderAttrsStretagy.getJSUrlInfo(templateId, renderAttrs)
        when (jsType.jsType) {
            DXJSConstant.JSTYPE_JS -> {
                renderAttrs.bundleJs?.takeIf {
                    isAllowed(it)
                }?.let {
                    WeexTemplateHelper.updateTemplateToLocal(it)
                }
            }
            DXJSConstant.JSTYPE_WEEX -> {
                renderAttrs.weexJs?.takeIf {
                    isAllowed(it)
                }?.let {
                    WeexTemplateHelper.updateTemplateToLocal(it)
                }
            }
        }
    }

    /**
     * The checks run in order, and the first one that fails returns false. The URL is added to
     * mJSPrefetchSet only after every check passes, so a refused URL can be checked again later.
     * Any exception is logged and treated as not allowed.
     */
    private fun isAllowed(js: String): Boolean {
        try {
            if (TextUtils.isEmpty(js)) {
                MessageLog.e(DXJSConstant.TAG, " empty js not allowed to  prefetch")
                return false
            }
            // The default value is "1", so when the config has no value for this key, prefetching
            // stays off.
            if ("1" == ConfigCenterManager.getBusinessConfig(CLOSE_PRELOAD_JS, "1")) {
                MessageLog.e(
                    DXJSConstant.TAG,
                    "prefetchRenderAttrs switch off"
                )
                return false
            }

            // When Env.getType() returns 0, URLs whose host is one of the two listed hosts are
            // refused.
            if (Env.getType() == 0) {
                val host = Uri.parse(js).host
                if (TextUtils.equals("preview-pages.example", host) || TextUtils.equals("dev-cdn.example", host)) {
                    MessageLog.e(DXJSConstant.TAG, "$js is  allowed to  prefetch")
                    return false
                }
            }

            if (mJSPrefetchSet.contains(js)) {
                MessageLog.e(DXJSConstant.TAG, "$js has  tried  prefetch")
                return false
            }

            mJSPrefetchSet.add(js)

        } catch (e: Throwable) {
            MessageLog.e(DXJSConstant.TAG, Log.getStackTraceString(e))
            return false
        }
        MessageLog.e(DXJSConstant.TAG, "prefetch started: " + js)
        return true
    }

    private const val CLOSE_PRELOAD_JS = "close_preload_js"
}
