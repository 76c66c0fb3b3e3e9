/*
 * Validates a fastjson extension object field by field and returns either PurchaseAiTabData or the
 * first failure found. The checks run in a fixed order: bizType, hasBargainSpace, qualified count,
 * tip text, estimated saving, then popup URL. A payload with several bad fields therefore reports
 * only the earliest one. Flags and numbers must arrive as JSON strings; booleans or numeric JSON
 * values fail.
 */
package com.alibaba.wireless.orderlistV2.aitab

import com.alibaba.fastjson.JSONObject

internal object PurchaseAiTabDecoder {
    private val numberRegex = Regex("0|[1-9][0-9]*")

    fun decode(ext: JSONObject?): PurchaseAiTabDecodeResult {
        if (ext == null) return decodeFailure(PurchaseAiTabDecodeFailure.MISSING_EXT)

        if (ext["bizType"] !is String ||
            ext["bizType"] != "bargain"
        ) {
            return decodeFailure(PurchaseAiTabDecodeFailure.INVALID_BIZ_TYPE)
        }
        if (ext["hasBargainSpace"] !is String || ext["hasBargainSpace"] != "true") {
            return decodeFailure(PurchaseAiTabDecodeFailure.INVALID_HAS_BARGAIN_SPACE)
        }

        val qualifiedCount = parseCount(ext["qualifiedCount"])
            ?: return decodeFailure(PurchaseAiTabDecodeFailure.INVALID_QUALIFIED_COUNT)
        // A zero count passes parseCount but is rejected here. Estimated saving has no such check,
        // so a zero saving is accepted.
        if (qualifiedCount == 0L) return decodeFailure(PurchaseAiTabDecodeFailure.INVALID_QUALIFIED_COUNT)

        val tipText = ext["bargainTipText"]
            ?.takeIf { it is String }
            ?.let { it as String }
            ?.takeIf { text -> text.isNotBlank() && text == text.trim() }
            ?: return decodeFailure(PurchaseAiTabDecodeFailure.INVALID_TIP_TEXT)

        val estimatedSavingInCents = parseCount(ext["estimatedSaving"])
            ?: return decodeFailure(PurchaseAiTabDecodeFailure.INVALID_ESTIMATED_SAVING)

        val bargainPopupUrl = HttpUrlSanitizer.sanitizeHttpUrl(ext["bargainPopupUrl"])
            ?: return decodeFailure(PurchaseAiTabDecodeFailure.INVALID_BARGAIN_POPUP_URL)

        return PurchaseAiTabDecodeResult(
            data = PurchaseAiTabData(
                qualifiedCount = qualifiedCount,
                estimatedSavingInCents = estimatedSavingInCents,
                tipText = tipText,
                bargainPopupUrl = bargainPopupUrl,
            ),
        )
    }

    private fun decodeFailure(failure: PurchaseAiTabDecodeFailure) =
        PurchaseAiTabDecodeResult(failure = failure)

    // Accepts only plain non-negative decimal strings without leading zeros
    private fun parseCount(value: Any?): Long? {
        if (value !is String) return null
        // For example, "0" and "42" pass, while "042", "-1" and "4.2" fail. A 20-digit string
        // matches the pattern but exceeds Long, so toLongOrNull returns null.
        if (!numberRegex.matches(value)) return null
        return value.toLongOrNull()
    }
}
