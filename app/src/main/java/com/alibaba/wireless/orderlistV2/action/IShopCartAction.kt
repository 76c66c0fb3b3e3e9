/*
 * Defines the contract for cart actions. Each action has a name, which is its lookup key, and an
 * execute method. That method turns the item data and widget node into an ActionResult2 that tells
 * the page how to respond.
 */
package com.alibaba.wireless.orderlistV2.action

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

interface IShopCartAction {

    fun name(): String

    fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): ActionResult2

    /**
     * Every flag defaults to false except refreshItem, so a bare ActionResult2() is an
     * unsuccessful result that still asks for an item refresh.
     */
    data class ActionResult2(
        val success: Boolean = false,
        val immediateRefresh: Boolean = false,
        val requestToRefresh: Boolean = false,
        val showLoading: Boolean = false,
        val refreshItem: Boolean = true,
        val reload: Boolean = false,
        val distinct: Boolean = false
    ) {
        // refreshItem and reload are left out of the printed form
        override fun toString(): String =
            "Result(success=$success, immediateRefresh=$immediateRefresh, requestToRefresh=$requestToRefresh, showLoading=$showLoading, distinct=$distinct)"
    }

}
