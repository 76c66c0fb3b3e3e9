/*
 * Stores and reads single values in the private SharedPreferences file named by FILE_NAME,
 * choosing the typed put or get call from the runtime type of the value or default passed in. Each
 * method first defers to surgeon$dispatch when InstrumentAPI supports its id. Each method also
 * does nothing with an empty key.
 */
package com.alibaba.wireless.search.util

import android.content.Context
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

object SPUtil {

    private var surgeonFlag: ISurgeon? = null

    private const val FILE_NAME = "performanceData"

    fun saveData(context: Context, key: String, data: Any) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, context, key, data))
            return
        }
        if (key.length == 0) {
            return
        }
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // Only Int, Boolean, String, Float and Long are written; a Double adds nothing, yet commit
        // below still runs.
        when (data) {
            is Int -> editor.putInt(key, data)
            is Boolean -> editor.putBoolean(key, data)
            is String -> editor.putString(key, data)
            is Float -> editor.putFloat(key, data)
            is Long -> editor.putLong(key, data)
        }
        editor.commit()
    }

    fun getData(context: Context, key: String, defValue: Any): Any? {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, context, key, defValue))
        }
        if (key.length == 0) {
            return null
        }
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // The default's type picks the reader: getData(ctx, "n", 0) reads an Int, while a Double
        // default returns null without reading.
        when (defValue) {
            is Int -> return sp.getInt(key, defValue)
            is Boolean -> return sp.getBoolean(key, defValue)
            is String -> return sp.getString(key, defValue)
            is Float -> return sp.getFloat(key, defValue)
            is Long -> return sp.getLong(key, defValue)
        }
        return null
    }

    fun clearAll(context: Context, key: String) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, context, key))
            return
        }
        if (key.length == 0) {
            return
        }
        // Removes nothing: it overwrites this one key with "", so a later String read returns ""
        // instead of its default.
        SPUtil.saveData(context, key, "")
    }

}
