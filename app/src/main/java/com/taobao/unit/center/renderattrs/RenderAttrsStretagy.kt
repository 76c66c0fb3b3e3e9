/*
 * Chooses, for each template, whether to render with the bundle JS, the Weex JS or neither, and
 * looks up which bundle URL a template id maps to. getJSUrlInfo picks bundle JS only when JSI is
 * supported and hasId finds the id enabled in the allow_jsi_id_v2 config. When JSI is missing or
 * the id is not enabled, it either falls back to getBasicJSType, which only considers Weex, or
 * returns none. id2js reads the id-to-URL map from the cached config, and RenderAttrsManager uses
 * it when recording attributes.
 */
package com.taobao.unit.center.renderattrs

import com.taobao.message.kit.config.OrangeConfigCacheUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.unit.center.data.JSRenderInfo
import com.taobao.unit.center.data.RenderAttrs
import com.taobao.unit.center.util.DXJSUtil

/*
 * This object is used to choose js both bundle and weex.
 *
 * If render ability is valid, always choose bundle js at first.
 *
 * if bundle js not stand and weex ability is valid, use weex js.
 *
 * if both weex and bundle not valid, none should be returned.
 */
object RenderAttrsStretagy {


    /**
     * Fallback that ignores bundleJs: returns Weex when a Weex URL exists and Weex is available,
     * otherwise JSTYPE_NONE.
     */
    private fun getBasicJSType(renderAttrs: RenderAttrs, templateId: String): JSRenderInfo {
        return when {
            !TextUtils.isEmpty(renderAttrs.weexJs) && DXJSUtil.hasWeex() -> {
                MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo  use weexjs: ${renderAttrs.weexJs}")
                JSRenderInfo(DXJSConstant.JSTYPE_WEEX, renderAttrs)
            }
            else -> {
                MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo default none: templateid = $templateId")
                JSRenderInfo(DXJSConstant.JSTYPE_NONE, renderAttrs)
            }
        }
    }

    /**
     * A value of 1 under "all" enables every id; otherwise only an id whose own entry is 1 is
     * enabled. A missing config or missing entry gives false. DEFAULT_JSI_CONFIG is passed as the
     * default config.
     */
    private fun hasId(id: String): Boolean {
        val config = OrangeConfigCacheUtil.getCachedJSONConfig(DXJSConstant.ALLOW_JSI_ID, DEFAULT_JSI_CONFIG)
        val switch = config?.getInteger("all")
        if (switch != null && switch == 1) {
            return true
        }
        val switchId = config?.getInteger(id)
        if (switchId != null && switchId == 1) {
            return true
        }
        return false
    }

    /**
     * The order of the cases matters. Example: with JSI present, bundleJs set, weexJs empty and
     * the id not enabled, the result is JSTYPE_NONE. With both URLs set and the id not enabled,
     * getBasicJSType can still return Weex.
     */
    fun getJSUrlInfo(templateId: String, renderAttrs: RenderAttrs): JSRenderInfo {
        return when {
            // Without JSI, bundle JS is never chosen, whatever the config says.
            !DXJSUtil.hasJSI() -> {
                MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo !hasJSI")
                getBasicJSType(renderAttrs, templateId)
            }
            !TextUtils.isEmpty(renderAttrs.bundleJs) && !TextUtils.isEmpty(renderAttrs.weexJs) -> {
                if (hasId(templateId)) {
                    MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo hasid && renderAttrs.bundleJs exist:${renderAttrs.bundleJs}")
                    JSRenderInfo(DXJSConstant.JSTYPE_JS, renderAttrs)
                } else {
                    getBasicJSType(renderAttrs, templateId)
                }
            }
            !TextUtils.isEmpty(renderAttrs.bundleJs) -> {
                if (hasId(templateId)) {
                    MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo hasid && renderAttrs.bundleJs exist:${renderAttrs.bundleJs}")
                    JSRenderInfo(DXJSConstant.JSTYPE_JS, renderAttrs)
                } else {
                    MessageLog.w(
                        DXJSConstant.TAG,
                        "getJSUrlInfo default none: templateid = $templateId"
                    )
                    JSRenderInfo(DXJSConstant.JSTYPE_NONE, renderAttrs)
                }

            }
            !TextUtils.isEmpty(renderAttrs.weexJs) && DXJSUtil.hasWeex() -> {
                MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo  use weexjs: ${renderAttrs.weexJs}")
                JSRenderInfo(DXJSConstant.JSTYPE_WEEX, renderAttrs)
            }
            else -> {
                MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo default none: templateid = $templateId")
                JSRenderInfo(DXJSConstant.JSTYPE_NONE, renderAttrs)
            }
        }
    }

    /**
     * Returns the URL configured for this template id, or null when the config has no entry for
     * it. The Env default is passed as the fallback config.
     */
    fun id2js(id: String): String? {
        val config = Env.getDefaultConfig("id2js", DEFAULT_CONFIG)
        OrangeConfigCacheUtil.getCachedJSONConfig("id2js", config)?.let {
            it.getString(id)?.let {
                return it
            }
        }
        return null
    }

    private const val DEFAULT_CONFIG = "{}"
    private const val MOCK_CONFIG = "{\n" +
        "    \"53001\": \"https://cdn.example/msgCardPelrito/message_card_jscore/0.0.5/official_compat/bundle.js\",\n" +
        "    \"64001\": \"https://cdn.example/msgCardPelrito/message_card_jscore/0.0.5/goods_single/bundle.js\",\n" +
    "    \"50001\": \"https://cdn.example/msgCardPelrito/message_card_jscore/0.0.5/message_card_a1/bundle.js\"\n}"

    private const val DEFAULT_JSI_CONFIG = "{\"167004\":\"1\"}"

}
