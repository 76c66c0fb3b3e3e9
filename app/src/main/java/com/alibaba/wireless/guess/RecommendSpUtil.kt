/*
 * Wraps one private SharedPreferences file, named by SP_KEY, in string and boolean getters and
 * setters for the recommend code.
 */
package com.alibaba.wireless.guess

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.wireless.util.AppUtil

object RecommendSpUtil {

    private const val SP_KEY = "Recommend_SP_UTIL"

    /**
     * Opened on first access to this object, so AppUtil.getApplication() must already return the
     * application by then.
     */
    private val sp: SharedPreferences = AppUtil.getApplication().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE)

    fun putString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun getString(key: String, default: String? = null): String? {
        return sp.getString(key, default)
    }

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean {
        return sp.getBoolean(key, default)
    }

}
