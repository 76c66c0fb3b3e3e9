/*
 * Holds one node of a component description: template identity, render and layout settings, JSON
 * bindings and nested child nodes, and it can be serialized. The effective template version comes
 * from extraInfo when set there, else from the version field, and toString builds its label from
 * it. Two comparisons exist: areContentsTheSame and equals check different field sets, and both
 * compare extraInfo by its serialized JSON text. isLoadCacheFirst reads a load strategy flag from
 * extraInfo.
 */
package com.alibaba.wireless.melvitro.repository

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import java.io.Serializable

data class ComponentProtocol(
    var cardType: Int = 0,
    var id: String? = null,
    var type: String? = null,

    var componentType: String?,
    var templateUrl: String? = null,
    var version: String? = null,
    var renderType: String?,
    var dataBinding: JSONObject? = null,
    var extraInfo: JSONObject? = null,

    var spmc: String? = null,

    var arrangement: String?,

    var prefetchPageLayout: String? = null,        // UI面板预取

    var children: List<ComponentProtocol>? = null,
    var supportSSR: Boolean = false,

    var styleBinding: JSONObject? = null,
    var shouldRefresh: Boolean = false,
    var originType: String? = ""
) : Serializable {

    fun getTemplateVersion(): String? {
        if (extraInfo != null) {
            val version = extraInfo!!.getString("dinamicTemplateVersion")
            // TextUtils.isEmpty is true for both null and "", so extraInfo
            // {"dinamicTemplateVersion":""} with version "3" returns "3".
            if (!TextUtils.isEmpty(version)) {
                return version
            }
        }
        return version
    }

    fun areContentsTheSame(other: ComponentProtocol): Boolean {
        // Unlike equals, this also checks type and prefetchPageLayout but skips styleBinding and
        // children.
        return other.id == id && other.type == type
                && other.componentType == componentType
                && other.templateUrl == templateUrl && other.version == version
                && other.renderType == renderType && other.dataBinding == dataBinding
                && other.extraInfo?.toJSONString() == extraInfo?.toJSONString()
                && other.spmc == spmc && other.arrangement == arrangement
                && other.prefetchPageLayout == prefetchPageLayout
                ;
    }

    fun isLoadCacheFirst(): Boolean {
        // A null extraInfo or a missing key makes the comparison null == string, giving false.
        return extraInfo?.getString("dataLoadStrategy") == "loadDataWithCache"
    }


    override fun toString(): String {
        // For example, componentType "banner" with template version "2" gives "banner_2", and a
        // null part prints as "null".
        return "${componentType}_${getTemplateVersion()}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs the exact same runtime class, so a subclass instance is never equal.
        if (other == null || ComponentProtocol::class.java != other::class.java) return false

        other as ComponentProtocol

        if (id != other.id) return false
        if (componentType != other.componentType) return false
        if (renderType != other.renderType) return false
        if (templateUrl != other.templateUrl) return false
        if (version != other.version) return false
        if (dataBinding != other.dataBinding) return false
        if (styleBinding != other.styleBinding) return false
        // The two objects count as equal only when their serialized text matches.
        if (extraInfo?.toJSONString() != other.extraInfo?.toJSONString()) return false
        if (spmc != other.spmc) return false
        if (children == null && other.children != null) return false
        // Non-null lists compare element by element, which calls this equals on each child.
        if (children != null) {
            if (children != other.children) return false
        }
        if (arrangement != other.arrangement) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0, and each step multiplies the running value by 31 before adding
        // the next field's hash.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (componentType?.hashCode() ?: 0)
        result = 31 * result + (renderType?.hashCode() ?: 0)
        result = 31 * result + (templateUrl?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (dataBinding?.hashCode() ?: 0)
        result = 31 * result + (styleBinding?.hashCode() ?: 0)
        result = 31 * result + (extraInfo?.hashCode() ?: 0)
        result = 31 * result + (spmc?.hashCode() ?: 0)
        result = 31 * result + (children?.hashCode() ?: 0)
        result = 31 * result + (arrangement?.hashCode() ?: 0)

        return result
    }

}
