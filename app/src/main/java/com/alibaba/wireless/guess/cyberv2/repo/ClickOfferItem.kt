/*
 * Holds one clicked-offer record built from a page's tracking key-value map and rendered as JSON
 * text through fastjson. fromPageInfo copies selected map keys into fields, and toString
 * serializes the whole object, reaching the private _fromPage through an annotated getter and
 * setter.
 */
package com.alibaba.wireless.guess.cyberv2.repo

import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class ClickOfferItem(
    val clkTime: String? = null,
    val enterTime: String? = null,
    val stayTime: String? = null,
    val objectType: String? = null,
    val spmCnt: String? = null,
    val spmPre: String? = null,
    val spmUrl: String? = null,
    val itemId: String? = null,
    val currentPage: String? = null,
    val objectId: String? = null,
    val type: String? = null,
    @Suppress("PropertyName")
    private var _fromPage: String? = null
) {
    // Exposed to fastjson under the key "_fromPage"
    @JSONField(name = "_fromPage")
    fun get_fromPage(): String? = _fromPage

    /**
     * The setter uses the same JSON name as the getter, so fastjson reads and writes _fromPage
     * under one key.
     */
    @JSONField(name = "_fromPage")
    fun set_fromPage(s: String?) {
        _fromPage = s
    }

    override fun toString(): String {
        return JSON.toJSONString(this)
    }

    companion object {
        /**
         * A key missing from the map leaves its field null. For example, a map holding only
         * offerId=1 and ARG1=x gives itemId "1", _fromPage "x" and null for every other field.
         */
        fun fromPageInfo(pageUtInfo: Map<String, String>): ClickOfferItem {
            return ClickOfferItem(
                clkTime = pageUtInfo["ul_event_time"],
                enterTime = pageUtInfo["ul_enter_time"],
                stayTime = pageUtInfo["ARG3"],
                objectType = pageUtInfo["object_type"],
                spmCnt = pageUtInfo["spm-cnt"],
                spmPre = pageUtInfo["spm-pre"],
                spmUrl = pageUtInfo["spm-url"],
                itemId = pageUtInfo["offerId"],
                currentPage = pageUtInfo["PAGE"],
                objectId = pageUtInfo["object_id"],
                type = pageUtInfo["sub_object_type"],
                _fromPage = pageUtInfo["ARG1"],
            )
        }
    }
}
