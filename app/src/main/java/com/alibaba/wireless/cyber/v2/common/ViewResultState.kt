/*
 * Classifies a view request's outcome: SUCCESS_DOWNGRADE still counts as success, while
 * FAIL_NOT_READY keeps not-ready apart from other failures.
 */
package com.alibaba.wireless.cyber.v2.common

enum class ViewResultState {
    /**
     * 成功返回
     */
    SUCCESS,

    /**
     * 降级成功返回
     */
    SUCCESS_DOWNGRADE,

    /**
     * 失败，未准备好
     */
    FAIL_NOT_READY,

    /**
     * 失败
     */
    FAIL,
}
