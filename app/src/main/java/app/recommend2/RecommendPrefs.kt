/*
 * Singleton over one private SharedPreferences file that holds a recommend debug flag and
 * arbitrary string values by key.
 */
package app.recommend2

import android.content.Context
import android.content.SharedPreferences
import app.util2.CommonUtils
import com.alibaba.wireless.util.AppUtil

/**
 * Recommend SP 工具类
 */
object RecommendPrefs {

    /**
     * Opened once, when the object is first accessed, from the application context.
     */
    val prefs: SharedPreferences =
        AppUtil.getApplication().getSharedPreferences("Recommend_SP_UTIL", Context.MODE_PRIVATE)
    /**
     * Read from preferences on every access; false when the flag was never stored.
     */
    val isRecommendDebug
        get() = prefs.getBoolean("isRecommendDebug", false)

    fun getString(key: String, defValue: String?) = prefs.getString(key, defValue)

    fun setRecommendDebug(isDebug: Boolean) {
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        prefs.edit().putBoolean("isRecommendDebug", isDebug).apply()
    }

    fun putString(key: String, value: String) {
        CommonUtils.saveString(prefs, key, value)
    }
}
