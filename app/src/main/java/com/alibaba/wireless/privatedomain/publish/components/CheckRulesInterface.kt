package com.alibaba.wireless.privatedomain.publish.components

/**
 * 检测规则的实现需要实现此接口
 */
interface CheckRulesInterface {
    /**
     * 对组件进行数据验证
     * @return 如果验证通过，返回true，否则返回false
     */
    fun check(): Boolean
}
