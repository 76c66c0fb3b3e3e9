/*
 * Persists the grid template version and URL in private shared preferences through one lazily
 * created shared instance.
 */
package image.prerender

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class PrerenderPrefs(context: Application) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("dx_image_prerender_prefs", Context.MODE_PRIVATE)

    /**
     * Reads fall back to the built-in defaults until a value is set; each setter saves through
     * edit, which applies asynchronously by default.
     */
    var version: Long
        get() = prefs.getLong("version", 22)
        set(value) = prefs.edit { putLong("version", value) }

    var templateUrl: String?
        get() = prefs.getString(
            "template_url",
            "https://cdn.example/pub/__grid_image_search_offer/1738999003746/__grid_image_search_offer.zip"
        )
        set(value) = prefs.edit { putString("template_url", value) }

    companion object {
        @Volatile
        private var INSTANCE: PrerenderPrefs? = null

        fun getInstance(context: Application): PrerenderPrefs {
            // The volatile read skips the lock once the instance exists, and the second check
            // stops two threads from each creating one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: PrerenderPrefs(context).also { INSTANCE = it }
            }
        }
    }
}
