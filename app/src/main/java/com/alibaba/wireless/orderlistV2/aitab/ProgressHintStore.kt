/*
 * Remembers per main tab, in the purchase_ai_tab preferences, whether the progress hint was shown.
 * A tab with no stored flag should show it, and marking it shown stores true under
 * progress_hint_shown.<mainTab>.
 */
package com.alibaba.wireless.orderlistV2.aitab

import android.content.Context

class ProgressHintStore(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("purchase_ai_tab", Context.MODE_PRIVATE)

    internal fun shouldShowProgressHint(mainTab: String): Boolean {
        return !preferences.getBoolean(progressHintKey(mainTab), false)
    }

    internal fun markProgressHintShown(mainTab: String) {
        preferences.edit().putBoolean(progressHintKey(mainTab), true).apply()
    }

    private fun progressHintKey(mainTab: String): String {
        return "progress_hint_shown.$mainTab"
    }
}
