package detail2

import android.content.Context
import com.alibaba.wireless.util.AppUtil

/**
 * Whether the new detail page's first-use guide is still to be shown. The answer is kept in the
 * app's private preferences, so the guide shows once per install.
 */
object GuideState {
    private const val PREFS = "new_detail_guide"
    private const val KEY_SHOWN = "first_guide_shown"

    @JvmField
    val instance: GuideState = this

    @Volatile
    private var shown: Boolean? = null

    /**
     * Reads the stored answer ahead of the first detail page.
     */
    fun init() {
        shown = readShown()
    }

    fun needsGuide(): Boolean {
        val value = shown ?: readShown().also { shown = it }
        return !value
    }

    fun markGuideShown() {
        shown = true
        val app = AppUtil.getApplication() ?: return
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply()
    }

    private fun readShown(): Boolean {
        // Without an application nothing can be read; the guide is then not shown.
        val app = AppUtil.getApplication() ?: return true
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false)
    }
}
