/*
 * Stores and reads single primitive or String values in one private SharedPreferences file,
 * picking the typed put or get from the runtime type of the value or default passed in.
 */
package com.alibaba.wireless.util

import android.content.Context
import android.content.SharedPreferences

object BUFSSPUtil {
    private const val FILE_NAME = "AMBUFSConfigStore"

    fun saveData(key: String, data: Any) {
        if (key.isEmpty()) {
            return
        }
        val sharedPreferences: SharedPreferences = AppUtil.getApplication()
            .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        // Only Int, Boolean, String, Float and Long are written; any other type writes nothing,
        // yet commit still runs synchronously and its result is ignored.
        if (data is Int) {
            editor.putInt(key, data)
        } else if (data is Boolean) {
            editor.putBoolean(key, data)
        } else if (data is String) {
            editor.putString(key, data)
        } else if (data is Float) {
            editor.putFloat(key, data)
        } else if (data is Long) {
            editor.putLong(key, data)
        }
        editor.commit()
    }

    fun getData(key: String, defValue: Any): Any? {
        if (key.isEmpty()) {
            return null
        }
        val sharedPreferences: SharedPreferences = AppUtil.getApplication()
            .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        var data: Any? = null
        // The default's type picks the getter, so the caller gets back that same type; e.g.
        // getData(k, 0) returns an Int, and an unsupported default type returns null.
        if (defValue is Int) {
            data = sharedPreferences.getInt(key, defValue)
        } else if (defValue is Boolean) {
            data = sharedPreferences.getBoolean(key, defValue)
        } else if (defValue is String) {
            data = sharedPreferences.getString(key, defValue)
        } else if (defValue is Float) {
            data = sharedPreferences.getFloat(key, defValue)
        } else if (defValue is Long) {
            data = sharedPreferences.getLong(key, defValue)
        }
        return data
    }

    fun clearAll(key: String) {
        if (key.isEmpty()) {
            return
        }
        // Stores an empty String under the key, so the entry stays present.
        saveData(key, "")
    }
}
