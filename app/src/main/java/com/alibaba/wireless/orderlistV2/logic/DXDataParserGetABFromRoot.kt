/*
 * Resolves a dotted key against the ultron data held by the shop cart tab's view model, for use in
 * DinamicX data-parsing expressions. The path always starts at "fields". Each step looks up an
 * object by key or an array by an in-range index. A missing container or a step that does not fit
 * yields null. Nested objects and arrays come back as JSON strings, while other values pass
 * through unchanged.
 */
package com.alibaba.wireless.orderlistV2.logic

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.page.IPageRenderer
import com.alibaba.wireless.cyber.di.logic.DXDataParseLogicImpl
import com.alibaba.wireless.cyber.di.logic.DXDataParseLogicImplBuilder
import app.logic.LogicResult
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment
import com.taobao.android.dinamicx.DXRuntimeContext

class DXDataParserGetABFromRoot : DXDataParseLogicImpl() {
    companion object {
        const val DX_PARSER_GETABFROMROOT = 5061205502118752776L
    }

    open class Builder : DXDataParseLogicImplBuilder() {
        override fun logicHashId(): Long {
            return DX_PARSER_GETABFROMROOT
        }

        override fun build(data: Any?): DXDataParseLogicImpl {
            return DXDataParserGetABFromRoot()
        }

    }

    override fun logicName(): String {
        return "getABFromRoot"
    }

    override fun execute(
        context: DXRuntimeContext?,
        data: Array<Any>?,
        other: Any?
    ): LogicResult<Any> {
        // Only the first argument is used, as the key; missing or empty arguments give null.
        if (data == null || data.size == 0) {
            return LogicResult(null)
        }
        val key = data[0]
        // The page container must be a BaseShopCartTabFragment; otherwise null is returned.
        val fragment = (context?.context as? IPageRenderer)
            ?.getPageContainer() as? BaseShopCartTabFragment ?: return LogicResult(null)

        // While the live data has no value, resultObj stays null and null is returned.
        var resultObj: Any? = fragment.getModel()?.ultronLiveData?.value?.data
        if (resultObj != null) {
            //v2结构
            val keyList = "fields.$key".split(".")
            label@ for (item in keyList) {
                when {
                    resultObj is JSONObject -> {
                        // A missing key gives null; the next step then falls to the else branch
                        // and stops the walk.
                        resultObj = resultObj[item]
                    }
                    // Non-numeric, negative or out-of-range indexes on an array end the walk with
                    // null.
                    resultObj is JSONArray && item.toIntOrNull() != null && item.toInt() >= 0 && item.toInt() < resultObj.size -> {
                        resultObj = resultObj[item.toInt()]
                    }
                    else -> {
                        resultObj = null
                        break@label
                    }
                }
            }
            // nested objects and arrays are handed back as JSON strings
            if (resultObj is JSONObject) {
                resultObj = JSONObject.toJSONString(resultObj)
            } else if (resultObj is JSONArray) {
                resultObj = JSONArray.toJSONString(resultObj)
            }
        }
        return LogicResult(resultObj)
    }

}
