package com.alibaba.wireless.twist.core

/**
 * 发送一个触发器
 */
interface Trigger {

    /**
     * 触发操作
     * @param name 触发操作的触点名
     * @param params 参数
     */
    fun trigger(name: String, params:Map<String, String>?)
}
