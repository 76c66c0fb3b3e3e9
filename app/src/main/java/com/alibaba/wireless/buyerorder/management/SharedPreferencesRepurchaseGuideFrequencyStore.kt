/*
 * Remembers, per account, whether the repurchase guide was shown, using a private
 * SharedPreferences file. Any thrown error becomes a null or false result.
 */
package com.alibaba.wireless.buyerorder.management

import android.content.Context
import android.content.SharedPreferences
import java.security.MessageDigest

internal class SharedPreferencesRepurchaseGuideFrequencyStore(context: Context) : RepurchaseGuideFrequencyStore {
    private val preferences: SharedPreferences? = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun hasShown(accountId: String): Boolean? {
        return try {
            // A null return means the read failed, as distinct from false, which means the guide
            // has not been shown yet.
            preferences!!.getBoolean(accountKey(accountId), false)
        } catch (_: Throwable) {
            null
        }
    }

    override fun markShown(accountId: String): Boolean {
        return try {
            // apply writes asynchronously, so true means the edit was queued, not that it reached
            // disk.
            preferences!!.edit().putBoolean(accountKey(accountId), true).apply()
            true
        } catch (_: Throwable) {
            false
        }
    }

    // The preference key is built from the SHA-256 hex digest of the account id.
    private fun accountKey(accountId: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(accountId.toByteArray())
        // Each byte becomes two lowercase hex digits, giving a 64-character suffix.
        val hex = digest.joinToString("") { "%02x".format(it) }
        return "repurchase_guide_shown_$hex"
    }

    private companion object {
        const val PREFERENCES_NAME: String = "buyer_order_repurchase_guide"
    }
}
