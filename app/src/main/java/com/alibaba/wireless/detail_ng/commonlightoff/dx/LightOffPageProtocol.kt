/*
 * Describes a page as a set of nullable fields: its identity, tracking values, a list of component
 * protocols, and an extraInfo JSON object that several getters read for switches, mappings and
 * intervals. downloadAllDXTemplates turns each component into a template item, asks the PelriTo
 * engine for a local copy, and sends only the items without an equal local copy to a single batch
 * download. Equality and hashing are overridden together over the same ten fields.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.dx

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.roc.pelrito.RocPelritoManager
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.template.download.DXTemplateItem

data class LightOffPageProtocol(
    var name: String?,
    var title: String?,
    var pageUrl: String?,
    var pageId: String?,
    var sceneName: String?,
    var pageLayoutType: String?,
    var extraInfo: JSONObject?,
    var spma: String?,
    var spmb: String?,
    var components: List<ComponentProtocol>?,
    var cacheTime: String?,
    var renderType: String?,
    var styleBinding: String?
) {


    /**
     * Does nothing when components is null. Otherwise it calls downLoadTemplates once, even if
     * every component was skipped and the list is empty.
     */
    fun downloadAllDXTemplates() {
        if (components != null) {
            val templateItemList: MutableList<DXTemplateItem> = ArrayList()
            val pelriToEngine: PelriToEngine = RocPelritoManager.getInstance().getPelriToEngine()
            for (componentProtocol in components!!) {
                val dxTemplateItem = DXTemplateItem()
                // A missing or non-numeric version becomes -1.
                dxTemplateItem.version = componentProtocol.version?.toLongOrNull() ?: -1L
                dxTemplateItem.name = componentProtocol.componentType
                dxTemplateItem.templateUrl = componentProtocol.templateUrl
                val localTemplateItem = pelriToEngine.fetchTemplate(dxTemplateItem)
                // A null result, or a local item that is not equal to the requested one, leads to
                // a download.
                if (localTemplateItem != null && localTemplateItem == dxTemplateItem) {
                    continue
                }
                templateItemList.add(dxTemplateItem)
            }
            pelriToEngine.downLoadTemplates(templateItemList)
        }
    }

    fun getMappingComponentName(component: String): String? {
        // Returns null when extraInfo, its cellMapping object or the entry for component is
        // absent.
        return extraInfo?.getJSONObject("cellMapping")?.getString(component)
    }

    fun closeStreamUIOptimization(): Boolean {
        return extraInfo?.getBooleanValue("closeStreamUIOptimization_Android") ?: false
    }

    fun prefetchQuestionGeneration(): Boolean {
        return extraInfo?.getBooleanValue("prefetchQuestionGeneration") ?: false
    }


    fun getMarkDownInterval(): Long {
        // The fallback of 5 applies only when extraInfo is null. If extraInfo exists without the
        // key, fastjson's getLongValue yields 0.
        return extraInfo?.getLongValue("intervalTime_Android") ?: 5
    }

    /**
     * Returns the first component whose componentType equals the argument, or null. As a side
     * effect it writes the argument into that component's originType, changing the shared list
     * entry.
     */
    fun getComponentByOriginName(component: String): ComponentProtocol? {
        if (components == null) {
            return null
        }

        for (componentProtocol in components!!) {
            if (componentProtocol.componentType == component) {
                componentProtocol.originType = component
                return componentProtocol
            }
        }
        return null
    }

    fun getNeedRemovedCells(): JSONArray? {
        return extraInfo?.getJSONArray("needRemovedCells")
    }

    // pageUrl, sceneName and extraInfo are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LightOffPageProtocol

        if (name != other.name) return false
        if (title != other.title) return false
        if (pageId != other.pageId) return false
        if (spma != other.spma) return false
        if (spmb != other.spmb) return false
        // List equality, so element order and each ComponentProtocol's own equals decide the
        // result.
        if (components != other.components) return false
        if (cacheTime != other.cacheTime) return false
        if (renderType != other.renderType) return false
        if (styleBinding != other.styleBinding) return false
        if (pageLayoutType != other.pageLayoutType) return false

        return true
    }

    /**
     * Hashes exactly the fields compared in equals, so equal objects get equal hashes. A null
     * field contributes 0.
     */
    override fun hashCode(): Int {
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
}
