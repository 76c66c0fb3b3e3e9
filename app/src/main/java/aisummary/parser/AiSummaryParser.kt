/*
 * Turns a loosely typed action payload into an AiSummaryAction. JsonHelper accepts either a
 * JSONObject or a string-keyed map as that payload. A missing or non-string required field, or an
 * unknown actionType, yields null rather than an error. invalidPayload builds the separate Invalid
 * result.
 */
package aisummary.parser

import com.alibaba.wireless.newsearch.result.aisummary.StreamLogger
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryAction
import com.alibaba.wireless.newsearch.result.aisummary.parser.AiSummaryEventParseResult
import aisummary.model.AiSummaryCpvInfo

/**
 * AI 摘要业务 payload 的纯解析层。
 *
 * 这一层只负责把协议字段映射成 AiSummary 领域内部结构。
 */
internal object AiSummaryParser {

    /**
     * The reason is both logged and carried in the returned result, so a caller can return this
     * value directly.
     */
    fun invalidPayload(message: String): AiSummaryEventParseResult.Invalid {
        StreamLogger.logMessage("AiSummaryParser", "invalid payload: $message", null)
        return AiSummaryEventParseResult.Invalid(reason = message)
    }

    /**
     * For example, {actionType: "append", cpvValue: "x"} gives an Append holding x, while
     * {actionType: "replace"} with no replaceKeyword gives null, because the elvis return exits
     * parseAction itself.
     */
    fun parseAction(rawAction: Any?): AiSummaryAction? {
        val actionMap = JsonHelper.toJsonObject(rawAction) ?: return null
        return when (JsonHelper.getString(actionMap, "actionType")) {
            "append" -> {
                val cpvValue = JsonHelper.getString(actionMap, "cpvValue") ?: return null
                AiSummaryAction.Append(
                    info = AiSummaryCpvInfo(
                        cpvValue = cpvValue,
                    ),
                )
            }

            "replace" -> AiSummaryAction.Replace(
                replaceKeyword = JsonHelper.getString(actionMap, "replaceKeyword")
                    ?: return null,
            )

            else -> null
        }
    }
}
