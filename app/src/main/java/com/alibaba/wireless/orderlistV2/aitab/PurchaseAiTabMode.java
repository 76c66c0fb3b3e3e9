package com.alibaba.wireless.orderlistV2.aitab;

/**
 * What the purchase AI tab shows: nothing, the hint bubble, the collapsed entry, the collapsed
 * entry with its progress hint, or the expanded bargaining panel.
 */
public enum PurchaseAiTabMode {
    HIDDEN,
    HINT,
    COLLAPSED,
    COLLAPSED_PROGRESS_HINT,
    EXPANDED_BARGAINING
}
