/*
 * Holds the string keys and module names used when navigating between pages.
 */
package com.taobao.message.uikit.constant

object NavConstant {
    //浮层页溯源
    const val SOURCE = "__mp_source"

    const val MODULE_CHAT = "chat"
}
