/*
 * Holds one captured tracking event: its page name, event id, three raw args, an args hash string
 * and a timestamp, plus a parsedArgs map that starts empty and is mutable, so callers fill it.
 * Verification results are kept on the same object as ordered sets of correct, excess, missed and
 * incorrect parameter names, together with a repeated flag. toString writes all of it out as
 * JSON-like text.
 */
package app.track.verify

import app.collect.ActiveFlag
import app.collect.OrderedSet
import com.alibaba.wireless.cbukmmcommon.trackverify.point.ITrackPoint
import model.item.Item2

/**
 * 埋点
 */
class TrackPoint @JvmOverloads constructor(
    pageName: String? = "",
    eventId: String? = "",
    arg1: String? = "",
    arg2: String? = "",
    arg3: String? = "",
    argsHashCode: String = "",
    timestamp: Long = -1,
) : Item2(), ITrackPoint {
    /**
     * 页面名
     */
    val pageName: String? = pageName

    /**
     * 事件id
     */
    val eventId: String? = eventId

    /**
     * 参数
     */
    val arg1: String? = arg1
    val arg2: String? = arg2
    val arg3: String? = arg3

    /**
     * 解析后的参数
     */
    val parsedArgs: MutableMap<String, String> = mutableMapOf()

    /**
     * args hashCode
     */
    val argsHashCode: String = argsHashCode

    /**
     * 擷取事件時间戳
     */
    val timestamp: Long = timestamp

    // 校验结果
    /**
     * 正确的参数
     */
    val correct: OrderedSet<String> = OrderedSet<String>()

    /**
     * 实际多余的参数
     */
    val excess: OrderedSet<String> = OrderedSet<String>()

    /**
     * 实际缺失的参数
     */
    val missed: OrderedSet<String> = OrderedSet<String>()

    /**
     * 实际错误的参数
     */
    val incorrect: OrderedSet<String> = OrderedSet<String>()

    /**
     * 是否是重复触发的事件
     */
    val isRepeated: ActiveFlag = ActiveFlag(false)

    /**
     * Returns null for any key that was never put into parsedArgs.
     */
    fun getParsedArg(key: String): String? {
        return parsedArgs.get(key)
    }

    override fun toString(): String {
        // Writes parsedArgs as a brace-wrapped list of quoted pairs: the entries a=1 and b=2
        // become {"a":"1","b":"2"}.
        val keyValueBuilder = StringBuilder("{")
        var i = 0
        for (entry in parsedArgs.entries) {
            // i++ == 0 is true only for the first entry, so a comma is put before every later
            // pair.
            keyValueBuilder.append(if (i++ == 0) "" else ",").append('"').append(entry.key)
                .append("\":\"").append(entry.value).append('"')
        }
        keyValueBuilder.append("}")
        // A null string field prints as null inside quotes. The timestamp is left unquoted and is
        // -1 when none was given. Each result set appears only when it is non-empty and prints
        // through OrderedSet's own toString.
        return ("{\"id\":\"" + this.id
            + "\", \"name\":\"" + this.name
            + "\", \"desc\":\"" + this.desc
            + "\", \"type\":\"" + this.type
            + "\", \"status\":\"" + status.text
            + "\", \"pageName\":\"" + pageName
            + "\", \"eventId\":\"" + eventId
            + "\", \"arg1\":\"" + arg1
            + "\", \"arg2\":\"" + arg2
            + "\", \"arg3\":\"" + arg3
            + "\", \"argsHashCode\":\"" + argsHashCode
            + "\", \"timestamp\":" + timestamp
            + (if (correct.size > 0) ", \"correct\":" + correct else "")
            + (if (excess.size > 0) ", \"excess\":" + excess else "")
            + (if (missed.size > 0) ", \"missed\":" + missed else "")
            + (if (incorrect.size > 0) ", \"incorrect\":" + incorrect else "")
            + ", \"isRepeated\":" + isRepeated.isActive()
            + ", \"parsedArgs\":" + keyValueBuilder
            + "}")
    }
}
