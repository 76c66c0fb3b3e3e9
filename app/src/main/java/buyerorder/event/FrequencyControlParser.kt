/*
 * Answers a DinamicX expression call that asks whether an action, identified by a string key, has
 * gone over its frequency limit. evalWithArgs reads the key first. It then reads the period,
 * count, limit and debounce values in a way that depends on how many arguments there are (3, 4 or
 * 5), converting them with toCount and toDebounce. The values go to isOver on the shared
 * FrequencyControlAccess.manager. A missing or malformed argument, an unsupported argument count,
 * or an exception is logged and returns false.
 */
package buyerorder.event

import com.alibaba.wireless.buyerorder.eventhandler.frequency.FrequencyControlAccess
import com.alibaba.wireless.buyerorder.util.OrderLog
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser

class FrequencyControlParser : DXAbsDinamicDataParser() {

    /**
     * 参数异常的统一兜底：log 警告 + 返回 false（不拦截）。
     */
    private fun rejectInvalid(value: Any?, key: String, name: String): Boolean {
        // Returns false so that a caller can write "toCount(x) ?: return rejectInvalid(...)" and
        // leave evalWithArgs in one expression.
        OrderLog.logWarning("FreqControlParser", "evalWithArgs invalid $name=$value key=$key", null)
        return false
    }

    /** 将 Any? 转为 Int；null/非数值均返回 null。 */
    private fun toCount(raw: Any?): Int? = when (raw) {
        is Number -> raw.toInt()
        is String -> raw.toIntOrNull()
        else -> null
    }

    /** debounce 参数：DX 的 Number（如 1/0）、Boolean、或 String("1"/"true") 都认 */
    private fun toDebounce(rawDebounce: Any?): Boolean = when (rawDebounce) {
        is Boolean -> rawDebounce
        is Number -> rawDebounce.toInt() != 0
        is String -> rawDebounce.equals("true", ignoreCase = true) || rawDebounce == "1"
        else -> false
    }

    /**
     * Returns Any because the parser base type declares it that way; the result comes from isOver
     * or is the Boolean false.
     */
    override fun evalWithArgs(args: Array<Any?>?, context: DXRuntimeContext?): Any {
        args ?: return false

        // args[0]: key (String)
        val key = args.getOrNull(0)?.toString()
        // A null first element and an empty key string are both rejected here, before the argument
        // count is checked.
        if (key.isNullOrEmpty()) {
            OrderLog.logWarning("FreqControlParser", "evalWithArgs missing key, args=${args.size}", null)
            return false
        }

        // 参数风格：
        // 5 参 (key, period, count, limit, debounce)；
        // 4 参 (key, period, count, limit) — debounce=false；
        // 3 参 (key, count, limit) — period=null，debounce=false。
        val period: String?
        val countStr: Int
        val limitStr: Int
        val debounce: Boolean
        when (args.size) {
            3 -> {
                period = null
                // Index 1 is count and index 2 is limit here. A Double 2.9 truncates to 2 through
                // toInt, but a String "2.9" fails toIntOrNull and is rejected.
                countStr = toCount(args.getOrNull(1)) ?: return rejectInvalid(args.getOrNull(1), key, "count")
                limitStr = toCount(args.getOrNull(2)) ?: return rejectInvalid(args.getOrNull(2), key, "limit")
                debounce = false
            }
            4 -> {
                // Period is passed on as text without any check; a null element leaves it null.
                period = args.getOrNull(1)?.toString()
                countStr = toCount(args.getOrNull(2)) ?: return rejectInvalid(args.getOrNull(2), key, "count")
                limitStr = toCount(args.getOrNull(3)) ?: return rejectInvalid(args.getOrNull(3), key, "limit")
                debounce = false
            }
            5 -> {
                period = args.getOrNull(1)?.toString()
                countStr = toCount(args.getOrNull(2)) ?: return rejectInvalid(args.getOrNull(2), key, "count")
                limitStr = toCount(args.getOrNull(3)) ?: return rejectInvalid(args.getOrNull(3), key, "limit")
                // Only the five-argument form reads debounce: 1, "TRUE" or true turn it on, while
                // 0, "yes" or null leave it off.
                debounce = toDebounce(args.getOrNull(4))
            }
            else -> {
                OrderLog.logWarning("FreqControlParser", "evalWithArgs unsupported argc=${args.size} key=$key", null)
                return false
            }
        }

        // An Exception from the manager lookup or from isOver is logged and becomes false, so the
        // expression does not throw from this point.
        return try {
            val manager = FrequencyControlAccess.manager
            val result = manager.isOver(key, period, countStr, limitStr, debounce)
            OrderLog.logDebug("FreqControlParser", "eval key=$key period=$period count=$countStr limit=$limitStr debounce=$debounce -> $result")
            result
        } catch (e: Exception) {
            OrderLog.logError("FreqControlParser", "isOver crashed key=$key", e)
            false
        }
    }
}
