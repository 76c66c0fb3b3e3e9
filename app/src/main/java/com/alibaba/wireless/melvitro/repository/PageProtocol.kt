/*
 * Holds one page's description (identifiers, tracking values, a component list and a loose
 * extraInfo JSON object) and answers lookups from it. Every method except
 * closeStreamUIOptimization first asks InstrumentAPI whether the companion's ISurgeon handler
 * supports a numbered id. If it does, the method returns whatever surgeon$dispatch yields and
 * skips its local code. Otherwise option reads come from extraInfo keys with null, false or
 * numeric defaults, and getComponentByOriginName builds on getMappingComponentName.
 * downloadAllDXTemplates hands the templates the shared engine does not already return to it for
 * download.
 */
package com.alibaba.wireless.melvitro.repository

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import melvitro.dx.MelvitroDxRegistry

/**
 * All properties are mutable and nullable, so every reader below tolerates nulls; equality and
 * hashing come from the overrides further down rather than the data-class defaults.
 */
public data class PageProtocol(
    public var name: String?,
    public var title: String?,
    public var pageUrl: String?,
    public var pageId: String?,
    public var sceneName: String?,
    public var pageLayoutType: String?,
    public var extraInfo: JSONObject?,
    public var spma: String?,
    public var spmb: String?,
    public var components: List<ComponentProtocol>?,
    public var cacheTime: String?,
    public var renderType: String?,
    public var styleBinding: String?
) {
    /**
     * 获取组件名称
     */
    public fun getMappingComponentName(component: String): String? {
        // If support accepts the handler for id 29, the receiver and argument go to
        // surgeon$dispatch and its result is cast to String?; each method below opens with the
        // same guard under its own id.
        val iSurgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(iSurgeon, "29")) {
            return iSurgeon!!.`surgeon$dispatch`("29", arrayOf(this, component)) as String?
        }
        val cellMapping: JSONObject? = extraInfo?.getJSONObject("cellMapping")
        // Null when extraInfo, cellMapping or the key is missing; with cellMapping {"a":"b"}, "a"
        // maps to "b".
        return cellMapping?.getString(component)
    }

    /**
     * 根据组件原始名称获取组件
     */
    public fun getComponentByOriginName(component: String): ComponentProtocol? {
        val iSurgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(iSurgeon, "30")) {
            return iSurgeon!!.`surgeon$dispatch`("30", arrayOf(this, component)) as ComponentProtocol?
        }
        components ?: return null
        // A null mapping still matches a component whose componentType is null.
        val componentMappingName: String? = getMappingComponentName(component)
        components!!.forEach {
            if (it.componentType == componentMappingName) {
                // The first match is changed in place to record the name it was asked for; with
                // the mapping above, asking for "a" returns the first "b" component, now with
                // originType "a".
                it.originType = component
                return it
            }
        }
        return null
    }

    /**
     * 获取需要删除的Cell组件
     */
    public fun getNeedRemovedCells(): JSONArray? {
        val iSurgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(iSurgeon, "31")) {
            return iSurgeon!!.`surgeon$dispatch`("31", arrayOf(this)) as JSONArray?
        }
        return extraInfo?.getJSONArray("needRemovedCells")
    }

    /**
     * 追加提问是否需要预取
     */
    public fun prefetchQuestionGeneration(): Boolean {
        val iSurgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(iSurgeon, "32")) {
            return iSurgeon!!.`surgeon$dispatch`("32", arrayOf(this)) as Boolean
        }
        return extraInfo?.getBooleanValue("prefetchQuestionGeneration") ?: false
    }

    /**
     * Whether the stream answer is shown as it arrives, without the YBStreamListener pacing
     */
    public fun closeStreamUIOptimization(): Boolean {
        return extraInfo?.getBooleanValue("closeStreamUIOptimization") ?: false
    }

    /**
     * 获取Markdown间隔，没有extraInfo时为5
     */
    public fun getMarkDownInterval(): Long {
        val iSurgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(iSurgeon, "33")) {
            return iSurgeon!!.`surgeon$dispatch`("33", arrayOf(this)) as Long
        }
        // fastjson's getLongValue gives 0 for a missing key, so 5 applies only when extraInfo
        // itself is null.
        return extraInfo?.getLongValue("intervalTime_Android") ?: 5L
    }

    /**
     * 下载所有尚未缓存的DX模板
     */
    public fun downloadAllDXTemplates() {
        val iSurgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(iSurgeon, "34")) {
            iSurgeon!!.`surgeon$dispatch`("34", arrayOf(this))
            return
        }
        components ?: return

        val items: MutableList<DXTemplateItem> = mutableListOf()
        val engine: PelriToEngine = MelvitroDxRegistry.instance.simpleEngine
        components!!.forEach {
            val item: DXTemplateItem = DXTemplateItem().apply {
                // A null version becomes -1; a non-numeric one makes toLong throw
                // NumberFormatException, which ends the whole method before any download.
                version = it.version?.toLong() ?: -1
                name = it.componentType
                templateUrl = it.templateUrl
            }
            // Items equal to what the engine already returns are skipped, and the remaining list,
            // possibly empty, goes out in one batch.
            engine.fetchTemplate(item)?.also { e ->
                if (e == item) {
                    return@forEach
                }
            }
            items.add(item)
        }
        engine.downLoadTemplates(items)
    }

    // 比较时不含 pageUrl、sceneName、extraInfo
    override fun equals(other: Any?): Boolean {
        val iSurgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(iSurgeon, "27")) {
            return iSurgeon!!.`surgeon$dispatch`("27", arrayOf(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        other as PageProtocol
        return name == other.name &&
            title == other.title &&
            pageId == other.pageId &&
            spma == other.spma &&
            spmb == other.spmb &&
            components == other.components &&
            cacheTime == other.cacheTime &&
            renderType == other.renderType &&
            styleBinding == other.styleBinding &&
            pageLayoutType == other.pageLayoutType
    }

    // 与 equals 使用相同的字段
    override fun hashCode(): Int {
        val iSurgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(iSurgeon, "28")) {
            return iSurgeon!!.`surgeon$dispatch`("28", arrayOf(this)) as Int
        }
        // Folds the same fields as equals with multiplier 31, null counting as 0, so equal objects
        // hash alike; all fields null gives 0.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (pageId?.hashCode() ?: 0)
        result = 31 * result + (spma?.hashCode() ?: 0)
        result = 31 * result + (spmb?.hashCode() ?: 0)
        result = 31 * result + (components?.hashCode() ?: 0)
        result = 31 * result + (cacheTime?.hashCode() ?: 0)
        result = 31 * result + (renderType?.hashCode() ?: 0)
        result = 31 * result + (styleBinding?.hashCode() ?: 0)
        result = 31 * result + (pageLayoutType?.hashCode() ?: 0)
        return result
    }

    public companion object {
        /**
         * A single handler shared by every instance, read at the start of each dispatching method.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
