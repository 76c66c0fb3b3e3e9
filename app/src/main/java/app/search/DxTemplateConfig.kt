/*
 * Keeps search template download URLs and versions in a private SharedPreferences file and returns
 * built-in defaults until a caller stores overrides through the put methods. One shared instance
 * is handed out by Factory.
 */
package app.search

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.util2.CommonUtils

class DxTemplateConfig(application: Application) {
  private val prefs: SharedPreferences = application.getSharedPreferences("dx_prernder_prefs", Context.MODE_PRIVATE)

  fun getTemplateUrl(): String? {
    return prefs.getString(
      "template_url",
      "https://cdn.example/pub/__grid_new_search_offer_v2/1742381490771/__grid_new_search_offer_v2.zip"
    )
  }

  fun getV3TemplateUrl(): String? {
    return prefs.getString(
      "v3_template_url",
      "https://cdn.example/l_pub/__grid_new_search_offer_v3/1773649665898/__grid_new_search_offer_v3.zip"
    )
  }

  fun getV3Version(): String? {
    return prefs.getString("v3_version", "11")
  }

  fun getVersion(): String? {
    // Reading the raw map instead of getString lets a stored Number through as well, so an Int 7
    // becomes "7"; any other type or a missing key gives the fallback.
    val version: Any? = prefs.all["version"]
    return if (version is String) version else if (version is Number) version.toString() else "123"
  }

  fun putValue(key: String, value: String) {
    CommonUtils.saveString(prefs, key, value)
  }

  fun putVersion(key: String, version: String) {
    CommonUtils.saveString(prefs, key, version)
  }

  class Factory {
    fun getInstance(application: Application): DxTemplateConfig {
      // Double-checked locking on the volatile instance means only the first call builds it, and
      // the Application passed on any later call is ignored.
      return instance ?: synchronized(this) {
        instance ?: DxTemplateConfig(application).also { instance = it }
      }
    }
  }

  companion object {
    @JvmField
    @Volatile
    var instance: DxTemplateConfig? = null

    @JvmField
    val factory: Factory = Factory()
  }
}
