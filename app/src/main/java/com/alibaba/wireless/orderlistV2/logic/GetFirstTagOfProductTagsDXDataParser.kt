/*
 * Finds the first tag in a JSON array whose "type" equals a given string, as a DinamicX data
 * parser. The tags array is data[0] and the type string is data[1]. The matching JSONObject itself
 * is returned. Wrong arguments, no match, or any exception give null, and exceptions are logged
 * through logE.
 */
package com.alibaba.wireless.orderlistV2.logic

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.di.logic.DXDataParseLogicImpl
import com.alibaba.wireless.cyber.di.logic.DXDataParseLogicImplBuilder
import app.logic.LogicResult
import com.alibaba.wireless.orderlistV2.logE
import com.taobao.android.dinamicx.DXRuntimeContext

class GetFirstTagOfProductTagsDXDataParser : DXDataParseLogicImpl() {
    companion object {
        const val DX_PARSER_GETFIRSTTAGOFPRODUTTAGS = 4586458600708778045L
    }

    open class Builder : DXDataParseLogicImplBuilder() {
        override fun logicHashId(): Long {
            return DX_PARSER_GETFIRSTTAGOFPRODUTTAGS
        }

        override fun build(data: Any?): DXDataParseLogicImpl {
            return GetFirstTagOfProductTagsDXDataParser()
        }

    }

    override fun logicName(): String {
        return "getFirstTagOfProdutTags"
    }

    override fun execute(
        context: DXRuntimeContext?,
        data: Array<Any>?,
        other: Any?
    ): LogicResult<Any> {
        try {
            val tags = data?.get(0) as? JSONArray ?: return LogicResult(null)
            // When data has fewer than two entries, the index exception is caught below and null
            // is returned.
            val type = (data[1] as? String) ?: return LogicResult(null)
            for (index in 0 until tags.size) {
                // A non-object element throws a ClassCastException, which ends the search with
                // null even if a later tag would match.
                val item = tags[index] as JSONObject

                // A tag without "type" never matches, and among duplicates the earliest one wins.
                if (type == item.getString("type")) {
                    return LogicResult(item)
                }
            }
        } catch (e: Exception) {
            logE("DXDataParserGetFirstTagOfProdutTags", e)
        }
        return LogicResult(null)
    }
}
