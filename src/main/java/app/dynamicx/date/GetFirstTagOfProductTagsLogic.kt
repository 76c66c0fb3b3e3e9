package app.dynamicx.date

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.di.logic.ILogic
import com.alibaba.wireless.orderlistV2.logError
import app.logic.DataParseLogicBase
import app.logic.DxLogicBuilderBase
import app.logic.LogicResult

class GetFirstTagOfProductTagsLogic : DataParseLogicBase() {
    override fun logicName(): String {
        return "getFirstTagOfProdutTags"
    }

    override fun execute(context: Any?, args: Any?, left: Any?): LogicResult {
        try {
            // A missing or non-array first argument returns null with code 6.
            val tags = (args as Array<*>?)?.get(0) as? JSONArray ?: return LogicResult(
                null,
                6
            )

            // A missing second argument throws, and the catch below turns that into code 4.
            val tagType = (args as Array<*>)[1] as? String ?: return LogicResult(
                null,
                6
            )

            for (i in 0 until tags.size) {
                // A non-object element throws on the cast and ends the search with code 4.
                val tag = tags[i] as JSONObject

                // Returns the first tag whose type matches; no match falls through to a null
                // result with code 4.
                if (tagType == tag.getString("type")) {
                    return LogicResult(tag, 6)
                }
            }
        } catch (e: Exception) {
            logError("DXDataParserGetFirstTagOfProdutTags", e)
        }
        return LogicResult(null, 4)
    }

    class GetFirstTagOfProductTagsLogicFactory : DxLogicBuilderBase() {
        override fun logicHashId(): Long {
            return 4586458600708778045L
        }

        override fun build(arg: Any?): ILogic {
            return GetFirstTagOfProductTagsLogic()
        }
    }
}
