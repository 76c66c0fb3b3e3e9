/*
 * Defines the key that ParseUtil reads from both the Bundle and the Uri query parameters.
 */
@file:JvmName("ParseUtilKt")

package com.taobao.message.chat.page.base

const val KEY_SELF_USERID = "userId"
