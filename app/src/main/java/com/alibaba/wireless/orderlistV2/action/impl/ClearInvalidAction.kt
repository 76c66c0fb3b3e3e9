/*
 * Keeps DeleteItemAction's behaviour unchanged under the action name "clearInvalidAll".
 */
package com.alibaba.wireless.orderlistV2.action.impl

/**
 * 清空失效请求删除
 */
class ClearInvalidAction : DeleteItemAction() {
    override fun name() = "clearInvalidAll"
}
