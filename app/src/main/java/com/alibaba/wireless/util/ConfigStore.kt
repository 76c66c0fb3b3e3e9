/*
 * Saves Int, Boolean or String values under a key in one private SharedPreferences file and reads
 * them back. The runtime type of the value, or of the default, picks the typed accessor. Empty
 * keys are ignored on write and return null on read.
 */
package com.alibaba.wireless.util

import android.content.Context

object ConfigStore {
    fun put(data: Any, key: String) {
        if (key.isEmpty()) {
            return
        }
        val sharedPreferences = AppUtil.getApplication().getSharedPreferences("AMBUFSConfigStore", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        if (data is Int) {
            editor.putInt(key, data)
        } else if (data is Boolean) {
            editor.putBoolean(key, data)
        } else {
            // Any other type reaches this cast: a String or null passes, and anything else throws
            // ClassCastException.
            editor.putString(key, data as String?)
        }
        // commit writes synchronously, so the value is stored before put returns.
        editor.commit()
    }

    /**
     * The default's type picks the getter, so a key stored with a different type makes the
     * SharedPreferences getter throw ClassCastException.
     */
    operator fun get(defValue: Any, key: String): Any? {
        if (key.isEmpty()) {
            return null
        }
        val sharedPreferences = AppUtil.getApplication().getSharedPreferences("AMBUFSConfigStore", Context.MODE_PRIVATE)
        return if (defValue is Int) {
            sharedPreferences.getInt(key, defValue as Int)
        } else if (defValue is Boolean) {
            sharedPreferences.getBoolean(key, defValue as Boolean)
        } else {
            sharedPreferences.getString(key, defValue as String?)
        }
    }
}
