/*
 * Describes one renderable component node (ids, template location and version, render type, JSON
 * bindings and nested child nodes), and can be serialized. getTemplateVersion resolves the
 * effective template version, and toString builds a label from it. areContentsTheSame compares the
 * content fields. equals additionally covers styleBinding and children, and hashCode mixes in the
 * same fields that equals compares.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.dx

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import java.io.Serializable

public data class ComponentProtocol(
    public var cardType: Int = 0,
    public var id: String? = null,
    public var type: String? = null,
    public var componentType: String?,
    public var templateUrl: String? = null,
    public var version: String? = null,
    public var renderType: String?,
    public var dataBinding: JSONObject? = null,
    public var extraInfo: JSONObject? = null,
    public var spmc: String? = null,
    public var arrangement: String?,
    public var prefetchPageLayout: String? = null,
    public var children: MutableList<ComponentProtocol>? = null,
    public var supportSSR: Boolean = false,
    public var styleBinding: JSONObject? = null,
    public var shouldRefresh: Boolean = false,
    public var originType: String? = ""
) : Serializable {
    companion object {
        private const val TEMPLATE_VERSION = "dinamicTemplateVersion"
        private const val DATA_LOAD_STRATEGY = "dataLoadStrategy"
        private const val LOAD_CACHE_FIRST = "loadDataWithCache"
    }

    // Prefers the template version carried in extraInfo, falling back to version
    fun getTemplateVersion(): String? {
        val extra = this.extraInfo
        if (extra != null) {
            val dinamicVersion = extra.getString(TEMPLATE_VERSION)
            // TextUtils.isEmpty treats null and "" alike. With extraInfo
            // {"dinamicTemplateVersion": ""} and version "3", the result is "3".
            if (!TextUtils.isEmpty(dinamicVersion)) {
                return dinamicVersion
            }
        }
        return version
    }

    public fun areContentsTheSame(other: ComponentProtocol): Boolean {
        // Leaves out cardType, children, styleBinding, supportSSR, shouldRefresh and originType.
        // extraInfo is compared by its serialized JSON text, and two null extraInfo values count
        // as equal.
        return (other.id == id && other.type == type && other.componentType == componentType && other.templateUrl == templateUrl && other.version == version && other.renderType == renderType && other.dataBinding == dataBinding && other.extraInfo?.toJSONString() == this.extraInfo?.toJSONString() && other.spmc == spmc && other.arrangement == arrangement && other.prefetchPageLayout == prefetchPageLayout)
    }

    public fun isLoadCacheFirst(): Boolean {
        val extra = this.extraInfo
        // A null extraInfo or a missing key gives a null strategy, so the method returns false.
        val strategy = extra?.getString(DATA_LOAD_STRATEGY)
        return strategy == LOAD_CACHE_FIRST
    }

    override fun toString(): String {
        // With componentType "banner" and a resolved version "2", this yields "banner_2". A null
        // part prints as "null".
        return "${componentType}_${getTemplateVersion()}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Requires the exact class, so an instance of a subclass never equals a ComponentProtocol.
        if (other == null || ComponentProtocol::class.java != other.javaClass) {
            return false
        }

        if (other !is ComponentProtocol) {
            return false
        }

        // Two null children lists match. Otherwise the lists are compared element by element
        // through this same equals. type and cardType are not compared.
        return id == other.id && componentType == other.componentType && renderType == other.renderType && templateUrl == other.templateUrl && version == other.version && dataBinding == other.dataBinding && styleBinding == other.styleBinding && extraInfo?.toJSONString() == other.extraInfo?.toJSONString() && spmc == other.spmc && ((children == null && other.children == null) || (children != null && children == other.children)) && arrangement == other.arrangement
    }

    override fun hashCode(): Int {
        // Each field is folded in by multiplying the running result by 31 and adding the field's
        // hash. A null field adds 0.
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
