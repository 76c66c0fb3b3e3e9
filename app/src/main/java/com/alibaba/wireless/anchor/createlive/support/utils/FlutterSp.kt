/*
 * Gives native code access to the SharedPreferences file that Flutter's shared_preferences plugin
 * uses: it reads one string by key, reads the product list, and can wipe the whole file.
 */
package com.alibaba.wireless.anchor.createlive.support.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * flutter shared preference file
 */
object FlutterSp {

    const val FLUTTER_SP_NAME = "FlutterSharedPreferences"
    /**
     * The plugin prefixes every key with this, so the key addedlist is stored as
     * flutter.addedlist.
     */
    const val FLUTTER_SP_PREFIX = "flutter."

    const val FLUTTER_PRODUCT_SP_NAME = "addedlist"

    fun getFlutterSharedPreference(context: Context): SharedPreferences {
        return context.getSharedPreferences(FLUTTER_SP_NAME, Context.MODE_PRIVATE)
    }

    fun getString(context: Context, key: String): String {
        // Returns an empty string both when the key is absent and when it holds null.
        return getFlutterSharedPreference(context).getString(FLUTTER_SP_PREFIX + key, "") ?: ""
    }

    fun getProductList(context: Context) : String {
        return getString(context, FLUTTER_PRODUCT_SP_NAME)
    }

    /**
     * 清空全部数据
     */
    @JvmStatic
    fun clear(context: Context) {
        // commit writes synchronously on the calling thread and removes every key in the file, not
        // just the product list.
        getFlutterSharedPreference(context).edit().clear().commit()
    }

}
