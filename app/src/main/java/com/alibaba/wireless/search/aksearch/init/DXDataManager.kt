/*
 * Stores the prerender template version and template URL in a private SharedPreferences file,
 * behind a lazily created process-wide instance. getInstance uses double-checked locking on a
 * @Volatile field, so only the context passed on the first call is used to open the preferences.
 * Both save methods use apply(), which commits to disk asynchronously.
 */
package com.alibaba.wireless.search.aksearch.init

import android.content.Context
import android.content.SharedPreferences

class DXDataManager private constructor(context: Context) {

    private val preferences: SharedPreferences
    init {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }


    fun saveVersion(version: String) {
        preferences.edit().putString(KEY_VERSION, version).apply()
    }

    fun saveTemplateUrl(templateUrl: String) {
        preferences.edit().putString(KEY_TEMPLATE_URL, templateUrl).apply()
    }


    fun getVersion(): String {
        // Reads the raw map instead of calling getString, so a value stored as a number is
        // converted rather than throwing ClassCastException; a missing value yields "123".
        val value = preferences.all["version"]
        return when (value) {
            is String -> value // 正常情况：返回存储的版本字符串
            is Number -> value.toString() // 类型冲突兜底：若存了数字，转为字符串返回
            else -> "123"
        }
    }

    fun getTemplateUrl(): String? {
        return preferences.getString(KEY_TEMPLATE_URL, "https://pelrito.alibabausercontent.com/pub/__grid_new_search_offer_v2/1742381490771/__grid_new_search_offer_v2.zip")
    }



    companion object {
        private const val PREF_NAME = "dx_prernder_prefs"
        private const val KEY_VERSION = "version"
        private const val KEY_TEMPLATE_URL = "template_url"

        @Volatile
        private var instance: DXDataManager? = null

        fun getInstance(context: Context): DXDataManager {
            return instance ?: synchronized(this) {
                instance ?: DXDataManager(context).also {
                    instance = it
                }
            }
        }
    }
}
