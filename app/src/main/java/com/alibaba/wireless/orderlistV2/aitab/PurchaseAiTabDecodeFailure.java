package com.alibaba.wireless.orderlistV2.aitab;

/**
 * Why the AI tab extension of the cart response was rejected: the first field that failed the
 * decoder's check.
 */
public enum PurchaseAiTabDecodeFailure {
    MISSING_EXT,
    INVALID_BIZ_TYPE,
    INVALID_HAS_BARGAIN_SPACE,
    INVALID_QUALIFIED_COUNT,
    INVALID_TIP_TEXT,
    INVALID_ESTIMATED_SAVING,
    INVALID_BARGAIN_POPUP_URL
}
