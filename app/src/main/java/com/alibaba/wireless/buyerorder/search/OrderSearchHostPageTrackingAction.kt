/*
 * Lists two host-page tracking choices: skip for protocol pages or use the hardcoded new page.
 */
package com.alibaba.wireless.buyerorder.search

/**
 * 宿主页跟踪动作。
 */
enum class OrderSearchHostPageTrackingAction {
    SKIP_FOR_PROTOCOL_PAGE,
    USE_HARDCODED_NEW_PAGE,
}
