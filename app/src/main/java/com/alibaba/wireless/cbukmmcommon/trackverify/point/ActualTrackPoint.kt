/*
 * Holds one recorded tracking event together with the results of checking it. parseArgs flattens
 * the fixed fields and the args map into parsedArgs, JSON-escaping each value, and hashes the
 * result into argsHashCode. toString renders everything as a JSON-like string. The add methods
 * sort argument keys into a correct set and three failure sets, where a failure mark takes
 * priority over correct.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.point

import com.alibaba.wireless.cbukmmcommon.trackverify.TrackVerifyInternal
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveBoolean
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveSet
import com.alibaba.wireless.cbukmmcommon.trackverify.struct.Model
import com.alibaba.wireless.util.security.MD5
import java.io.IOException
import kotlinx.serialization.json.JsonPrimitive

class ActualTrackPoint(
    var pageName: String? = "",
    var eventId: String? = "",
    var arg1: String? = "",
    var arg2: String? = "",
    var arg3: String? = "",
    var args: Map<String, Any?>? = mutableMapOf(),
    var parsedArgs: MutableMap<String, String?> = mutableMapOf(),
    var argsHashCode: String = "",
    var timestamp: Long = -1,
    val correct: PrimitiveSet<String> = PrimitiveSet(),
    val excess: PrimitiveSet<String> = PrimitiveSet(),
    val missed: PrimitiveSet<String> = PrimitiveSet(),
    val incorrect: PrimitiveSet<String> = PrimitiveSet(),
    var isRepeated: PrimitiveBoolean = PrimitiveBoolean()
) : Model(), ITrackPoint {

    /**
     * Values in parsedArgs arrive already escaped by parseArgs, but the top-level fields are
     * inserted as they are. Each of the four result sets is emitted only when it is non-empty.
     */
    override fun toString(): String {
        var output = "{"
        var count = 0
        parsedArgs.forEach { (entryKey, entryValue) ->
            output += (if (count++ == 0) "" else ",") + '"' + entryKey + "\":\"" + entryValue + '"'
        }
        output += '}'

        return "{" +
            "\"id\":\"${id}\", " +
            "\"name\":\"${name}\", " +
            "\"desc\":\"${desc}\", " +
            "\"type\":\"${type}\", " +
            "\"status\":\"${status.value}\", " +
            "\"pageName\":\"${pageName}\", " +
            "\"eventId\":\"${eventId}\", " +
            "\"arg1\":\"${arg1}\", " +
            "\"arg2\":\"${arg2}\", " +
            "\"arg3\":\"${arg3}\", " +
            "\"argsHashCode\":\"${argsHashCode}\", " +
            "\"timestamp\":${timestamp}" +
            (if (correct.size > 0) ", \"correct\":" + correct else "") +
            (if (excess.size > 0) ", \"excess\":" + excess else "") +
            (if (missed.size > 0) ", \"missed\":" + missed else "") +
            (if (incorrect.size > 0) ", \"incorrect\":" + incorrect else "") +
            ", \"isRepeated\":${isRepeated.value}" +
            ", \"parsedArgs\":${output}" +
            "}"
    }

    @Throws(IOException::class)
    fun parseArgs() {
        this.parsedArgs["pageName"] = this.pageName
        this.parsedArgs["eventId"] = this.eventId
        this.parsedArgs["arg1"] = this.arg1
        this.parsedArgs["arg2"] = this.arg2
        this.parsedArgs["arg3"] = this.arg3
        this.args?.forEach { (argsKey, argsValue) ->
            if (argsValue === null) return@forEach

            val normalValue = argsValue.toString()
            // JSON-escape the value and drop the surrounding quotes
            val json = JsonPrimitive(normalValue).toString()
            // JsonPrimitive of a string always serialises with surrounding quotes, so stripping
            // one character from each end leaves only the escaped body, e.g. a"b becomes "a\"b"
            // and is stored as a\"b.
            if (json.isNotEmpty()) {
                this.parsedArgs[argsKey] = json.substring(1, json.length - 1)
            }

            val parsedArgs = TrackVerifyInternal.parse(argsKey, normalValue)
            parsedArgs.forEach { parsedArgsEntry ->
                val parsedArgJson = JsonPrimitive(parsedArgsEntry.value).toString()
                this.parsedArgs[parsedArgsEntry.key] = parsedArgJson.substring(1, parsedArgJson.length - 1)
            }
        }

        // The list is sorted by value, not by key, and sortedBy is stable, so entries with equal
        // values keep the map's insertion order. The hash input is the list's text form, e.g.
        // [(arg1, x), (eventId, 2101)].
        val parsedArgs = this.parsedArgs.toList().sortedBy { (key, value) -> value }.toString()
        this.argsHashCode = MD5.getMD5(parsedArgs.toByteArray(Charsets.UTF_8))
    }

    fun getParsedArg(key: String): String? {
        return this.parsedArgs[key]
    }

    /**
     * A key already recorded as excess, missed or incorrect is never added back to correct.
     */
    fun addCorrect(key: String) {
        if (excess.contains(key) || missed.contains(key) || incorrect.contains(key)) {
            return
        }

        this.correct.add(key)
    }

    /**
     * Failure marks win over correct, so the key is first removed from correct.
     */
    fun addExcess(key: String) {
        this.correct.remove(key)

        this.excess.add(key)
    }

    fun addMissed(key: String) {
        this.correct.remove(key)

        this.missed.add(key)
    }

    fun addIncorrect(key: String) {
        this.correct.remove(key)

        this.incorrect.add(key)
    }

}
