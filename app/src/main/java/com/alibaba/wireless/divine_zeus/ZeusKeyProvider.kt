package com.alibaba.wireless.divine_zeus

/**
 * 供业务模块提供实验 key 的接口。
 */
interface ZeusKeyProvider {
    /**
     * Each returned string is treated as one experiment key.
     */
    fun keys(): List<String>
}
