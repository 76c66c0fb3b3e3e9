/*
 * Collects tracking strings by key in a concurrent map and sends them as one error log on flush.
 * appendEntry joins repeated values for a key with ';' and putEntry overwrites. flush discards
 * everything when BuyerOrderTracker reports SLS disabled; otherwise it logs a copy of the buffer
 * and then empties it.
 */
package app.order.tracking

import app.dlog.DLog
import java.util.concurrent.ConcurrentHashMap

/**
 * @Description 埋点缓存
 */
object TrackingBuffer {
    val buffer: ConcurrentHashMap<String, String> = ConcurrentHashMap(0)

    @JvmStatic
    fun appendEntry(key: String, appendValue: String) {
        try {
            if (buffer.containsKey(key)) {
                val oldValue: String? = buffer[key]
                // ConcurrentHashMap holds no null values, so null here only means the key was
                // removed between the check and the read.
                if (oldValue == null) {
                    putEntry(key, appendValue)
                } else {
                    // For example, appending "a" and then "b" to one key stores "a;b".
                    buffer[key] = "$oldValue;$appendValue"
                }
            } else {
                putEntry(key, appendValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun putEntry(key: String, value: String?) {
        // Null is stored as an empty string because ConcurrentHashMap rejects null values.
        buffer[key] = value ?: ""
    }

    fun flush() {
        if (!BuyerOrderTracker.isSlsEnabled()) {
            buffer.clear()
            return
        }
        if (buffer.isEmpty()) {
            return
        }
        // Logs a plain HashMap snapshot, not the live concurrent map that is cleared below.
        val map = HashMap<String, String>().apply {
            putAll(buffer)
        }
        if (listOf(
                "tabsOriginConfigError",
                "listComponentLoadFail",
                "actionErrorAddCart",
                "actionErrorBuyAgain",
                "actionErrorModifyAddress",
                "actionErrorExtendGoods",
                "actionErrorMore",
                "actionErrorSelect",
                "actionErrorShareSelect",
                "exceptedError"
            ).any {
                it.isNotEmpty()
            }
        ) {
            // 采用Sls错误日志
            "com.alibaba.wireless.buyer_order".run {
                DLog.logError("BuyerOrder", "14001", "BuyerOrder", this, map)
            }
        }
        buffer.clear()
    }
}
