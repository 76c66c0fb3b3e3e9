package com.alibaba.wireless.search.minSearch

import android.app.Activity
import android.content.Context
import android.content.Intent

object IntentMerger {
    // Gives the activity a new intent that carries its current extras plus the extras of the given intent
    fun mergeIntent(context: Context?, intent: Intent?): Context? = context?.apply {
        intent?.also { newIntent ->
            (this as? Activity)?.also {
                val activity = this as Activity

                val initIntent = activity.intent
                // Extras of the new intent are put last, so on a duplicate key its value replaces
                // the activity's current one; action and data are not carried over.
                activity.intent = Intent().apply {
                    putExtras(initIntent)
                    putExtras(newIntent)
                }
            }
        }
    }
}
