/*
 * Routes four JS bridge actions to the shop host. The host is the web view's context, and it is
 * used only if it implements IShopView. The params string goes unchanged to the matching host
 * method. execute returns true only when one of those actions was handled; a missing host, null
 * params or any other action returns false.
 */
package com.alibaba.wireless.shop.view.webview

import android.taobao.windvane.jsbridge.WVCallBackContext
import com.alibaba.wireless.shop.ext.e
import com.alibaba.wireless.shop.view.api.IShopView
import com.alibaba.wireless.zenlarex.AliWvApiPlugin

/**
 * Forwards JS bridge calls from the shop web page to the hosting [IShopView].
 */
class ShopInterfaceJSBridge : AliWvApiPlugin() {
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        e("ShopInterfaceJSBridge", "execute", action, params)
        val context = callback?.webview?.context
        val iShopView = if (context is IShopView) {
            context
        } else {
            null
        }
        // Both checks run before the action switch, so even a known action returns false without a
        // host or params.
        iShopView ?: return false
        params ?: return false;
        when (action) {
            "updateFollowStatus"  -> {
                iShopView.updateFollow(params)
                return true
            }
            "updatePageExpArgs" -> {
                iShopView.updatePageExpArgs(params)
                return true
            }
            "recordWebPerformanceData" -> {
                iShopView.recordWebPerformanceData(params)
                return true
            }
            "navToTab" -> {
                iShopView.navToTab(params)
                return true
            }
            else -> {
            }
        }
        return false
    }
}
