package com.alibaba.wireless.guess.cyberv2.model

/**
 * Private to this file and not referenced in the shown code.
 */
private enum class RequestType {
    TYPE_NONE,
    TYPE_REFRESH,
    TYPE_LOAD_MORE,
    TYPE_SMART_REFRESH
}
