/*
 * Persists one prerender template's version and download URL in a private SharedPreferences file,
 * behind a process-wide singleton created lazily with double-checked locking. Saves use apply(),
 * so the disk write happens in the background while later reads through the same preferences
 * object already see the new value.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.opt

import android.content.Context
import android.content.SharedPreferences

/**
 *@describe:DX存储管理
 */
class DXDataManager private constructor(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun saveVersion(version: Long) {
        preferences.edit().putLong(KEY_VERSION, version).apply()
    }

    fun saveTemplateUrl(templateUrl: String) {
        preferences.edit().putString(KEY_TEMPLATE_URL, templateUrl).apply()
    }

    fun getVersion(): Long {
        // Returns 22 when no version has been saved, which matches the starting value in
        // TemplateDXManager.
        return preferences.getLong(KEY_VERSION, 22)
    }

    fun getTemplateUrl(): String? {
        return preferences.getString(KEY_TEMPLATE_URL, "https://pelrito.alibabausercontent.com/pub/__grid_image_search_offer/1738999003746/__grid_image_search_offer.zip")
    }

    companion object {
        private const val PREF_NAME = "dx_image_prerender_prefs"
        private const val KEY_VERSION = "version"
        private const val KEY_TEMPLATE_URL = "template_url"

        @Volatile
        private var instance: DXDataManager? = null

        /**
         * The volatile field lets later calls skip the lock, and the second null check inside
         * synchronized stops two threads from both building an instance; only the first caller's
         * context is used.
         */
        fun getInstance(context: Context): DXDataManager =
            instance ?: synchronized(this) {
                instance ?: DXDataManager(context).also { instance = it }
            }
    }
}
