/*
 * Caches one CyberContext per biz and subBiz pair in a concurrent map, creates it lazily and lets
 * callers drop it. preRenderSubTab gets its context through the same cache and looks up the
 * protocol cache for that pair. It then pre-renders the protocol with the given Context, which
 * defaults to the application.
 */
package com.alibaba.wireless.home.newb

import android.content.Context
import com.alibaba.wireless.cyber.v2.cache.PreRender
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.util.AppUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * CyberV2上下文管理
 *
 * CyberContext通过bizKey来查询，bizKey规则为biz_subBiz
 * 如果有sub的情况，注意拼装到bizKey规则里面
 */
object HomeCyberV2ContextHolder {
    const val BIZ_HAO_HUO = "hao_huo"

    // 好货
    const val SUB_BIZ_HAO_HUO = "sub_biz_hao_huo"
    const val SUB_BIZ_HAO_HUO_REC = "sub_biz_hao_huo_rec_20250623"
    const val SUB_BIZ_HAO_HUO_V2 = "sub_biz_hao_huo_v2_20250623"
    // 好货二级tab
    const val SUB_BIZ_SUB_TAB_PREFIX = "sub_biz_hao_huo_sub_tab_"
    const val SUB_BIZ_TO_C_V2 = "sub_biz_to_c_v2"

    private var contextMap = ConcurrentHashMap<String, CyberContext>()

    fun clearCyberContext(biz: String, subBiz: String) {
        // Keys join the two parts with an underscore; for example, biz hao_huo and subBiz
        // sub_biz_hao_huo give hao_huo_sub_biz_hao_huo.
        val key = "${biz}_${subBiz}"
        contextMap.remove(key)
    }

    fun getCyberContext(biz: String, subBiz: String): CyberContext {
        val key = "${biz}_${subBiz}"
        // The insert uses putIfAbsent, so when two threads ask for the same new key, both get the
        // instance that is stored in the map.
        contextMap[key]?.let {
            return it
        }
        val cyberContext = CyberContext(biz = biz, subBiz = subBiz)
        return contextMap.putIfAbsent(key, cyberContext) ?: cyberContext
    }

    /**
     * 预加载子tab
     */
    fun preRenderSubTab(biz: String, subBiz: String, context: Context = AppUtil.getApplication()) {
        // Because the context is cached, a later getCyberContext with the same pair returns this
        // same instance unless clearCyberContext removes it first.
        val cyberContext = getCyberContext(biz, subBiz)
        // The value from this cache lookup is not used; only the context is handed to PreRender.
        ProtocolCacheCenter[cyberContext.biz].get(cyberContext.subBiz)
        PreRender(cyberContext).renderProtocol(context)
    }
}
