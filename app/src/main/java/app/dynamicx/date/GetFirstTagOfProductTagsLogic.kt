package app.dynamicx.date

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.di.logic.ILogic
import com.taobao.android.dinamicx.DXRuntimeContext
import com.alibaba.wireless.orderlistV2.logError
import app.logic.DataParseLogicBase
import app.logic.DxLogicBuilderBase
import app.logic.LogicResult

class GetFirstTagOfProductTagsLogic : DataParseLogicBase() {
    override fun logicName(): String {
        return "getFirstTagOfProdutTags"
    }

    override fun execute(context: DXRuntimeContext?, args: Array<Any>?, extra: Any?): LogicResult<Any> {
        try {
            // A missing or non-array first argument returns a null result that counts as success.
            val tags = args?.get(0) as? JSONArray ?: return LogicResult(null)

            // A missing second argument throws, and the catch below turns that into a failed result.
            val tagType = args!![1] as? String ?: return LogicResult(null)

            for (i in 0 until tags.size) {
                // A non-object element throws on the cast and ends the search with a failed result.
                val tag = tags[i] as JSONObject

                // Returns the first tag whose type matches; no match falls through to a failed
                // null result.
                if (tagType == tag.getString("type")) {
                    return LogicResult(tag)
                }
            }
        } catch (e: Exception) {
            logError("DXDataParserGetFirstTagOfProdutTags", e)
        }
        return LogicResult(null, false)
    }

    class GetFirstTagOfProductTagsLogicFactory : DxLogicBuilderBase() {
        override fun logicHashId(): Long {
            return 4586458600708778045L
        }

        override fun build(cyberContainer: Any?): ILogic<*, *, *, *> {
            return GetFirstTagOfProductTagsLogic()
        }
    }
}
