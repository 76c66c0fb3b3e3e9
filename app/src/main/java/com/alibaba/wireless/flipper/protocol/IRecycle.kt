/*
 * Lifecycle contract: initialize with a resource, later release it.
 */
package com.alibaba.wireless.flipper.protocol

interface IRecycle {
    /**
     * 调用此函数初始化。
     */
    fun initialize(res: Any?)

    /**
     * 清理资源。
     */
    fun release()
}
