/*
 * Declares an event-bus contract: register and unregister subscriber objects, then post plain or
 * sticky events.
 */
package com.alibaba.wireless.uikit.internal

interface IEventTarget  {
    fun register(target: Any) // 注册事件订阅对象
    fun unregister(target: Any) // 反注册事件订阅对象
    fun postEvent(event: Any) // 发送事件
    fun postStickyEvent(event: Any) // 发送粘性事件
}
