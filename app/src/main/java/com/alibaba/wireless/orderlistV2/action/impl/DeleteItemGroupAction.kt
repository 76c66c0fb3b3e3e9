/*
 * Reuses DeleteItemAction's delete handling under the name deleteItemGroup.
 */
package com.alibaba.wireless.orderlistV2.action.impl

/**
 * 删除商品分组
 */
class DeleteItemGroupAction : DeleteItemAction() {

    override fun name(): String {
        return "deleteItemGroup"
    }
}
