/*
 * Passes when the parsed argument for id fully matches the character class named by value:
 * "number", "letter" or "numberOrLetter"; status records the outcome.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint

class TypeRule : Rule() {
    /**
     * Each pattern uses *, so matches also accepts an empty argument; "12a" fails number but
     * passes numberOrLetter.
     */
    private val numberRegex = Regex(pattern = "[0-9]*")
    private val letterRegex = Regex(pattern = "[a-zA-Z]*")
    private val numberOrLetterRegex = Regex(pattern = "[0-9a-zA-Z]*")

    override fun toString(): String {
        return "$id" + "类型为`$value`"
    }

    override fun verify(trackPoint: TrackPoint?, actualTrackPoint: ActualTrackPoint): Boolean {
        return if (verifyType(actualTrackPoint.getParsedArg(id), value)) {
            updateStatus("succeed")
            true
        } else {
            updateStatus("failed")
            false
        }
    }

    /**
     * A null argument or any other rule name returns false; letters are ASCII a-z and A-Z only.
     */
    private fun verifyType(value: String?, rule: String): Boolean {
        return if (value == null) {
            false
        } else {
            when (rule) {
                "number" -> numberRegex.matches(value)
                "letter" -> letterRegex.matches(value)
                "numberOrLetter" -> numberOrLetterRegex.matches(value)
                else -> false
            }
        }
    }
}
