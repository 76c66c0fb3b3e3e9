/*
 * Thin wrapper over the private "performanceData" SharedPreferences file. putValue writes Int,
 * Boolean, String, Float or Long values by their runtime type, skips empty keys, and commits
 * synchronously. getValue reads a key back and returns null for an empty key. init seeds the
 * "SearchMonitor" key with an empty string.
 */
package app.search.monitor

import android.app.Application
import android.content.Context

object PerformanceStore {
    fun init(context: Application) {
        if ("SearchMonitor".isEmpty()) return

        putValue(context, "SearchMonitor", "")
    }

    fun getValue(app: Application, key: String, defValue: Long): Any? {
        if (key.isEmpty()) return null
        val sp =
            app.getSharedPreferences("performanceData", Context.MODE_PRIVATE)
        // The runtime type of the default value picks the preference getter
        val def2: Any = defValue as Any
        return if (def2 is Int) {
            sp.getInt(key, def2)
        } else if (def2 is Boolean) {
            sp.getBoolean(key, def2)
        } else if (def2 is String) {
            sp.getString(key, def2)
        } else if (def2 is Float) {
            sp.getFloat(key, def2)
        } else {
            // getLong throws ClassCastException if the stored value under the key is not a Long,
            // such as the String that init writes for "SearchMonitor".
            sp.getLong(key, defValue)
        }
    }

    fun putValue(context: Application, key: String, data: Any) {
        if (key.isEmpty()) return
        val sp =
            context.getSharedPreferences("performanceData", Context.MODE_PRIVATE).edit()
        // A type outside these five, such as Double, writes nothing, but commit still runs.
        when (data) {
            is Int -> {
                sp.putInt(key, data)
            }

            is Boolean -> {
                sp.putBoolean(key, data)
            }

            is String -> {
                sp.putString(key, data)
            }

            is Float -> {
                sp.putFloat(key, data)
            }

            is Long -> {
                sp.putLong(key, data)
            }

            else -> {}
        }
        // commit writes on the calling thread, and its success flag is discarded.
        sp.commit()
    }
}
