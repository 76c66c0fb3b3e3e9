/*
 * Holds the package-level log tag that PageProxy uses for logging.
 */
@file:JvmName("PageProxyKt")

package com.taobao.message.chat.page.base

const val TAG = "IPageProxy"
