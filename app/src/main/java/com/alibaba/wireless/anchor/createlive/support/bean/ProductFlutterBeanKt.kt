/*
 * Loads a list of T from a JSON array string stored under key through SharedPreferencesHelper.
 */
@file:JvmName("ProductFlutterBeanKt")

package com.alibaba.wireless.anchor.createlive.support.bean

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper

inline fun <reified T> ProductFlutterBean.transFromJson(
    context: Context,
    key: String
): MutableList<T> {
    val json = SharedPreferencesHelper.getString(context, key)
    // Inline reified T supplies T::class.java to fastjson.
    return JSON.parseArray(json, T::class.java).toMutableList()
}
