/*
 * Rule that checks the parsed argument for id against a character class named by value.
 */
package track.verify2

import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier
import kotlin.text.Regex

class TypeRule : Condition2() {
    /**
     * Each pattern uses *, so an empty argument matches all three types.
     */
    val numberRegex = Regex("[0-9]*")
    val letterRegex = Regex("[a-zA-Z]*")
    val alphanumericRegex = Regex("[0-9a-zA-Z]*")

    override fun verify(trackVerifier: TrackVerifier?, actualTrackPoint: TrackPoint): Boolean {
        val arg = actualTrackPoint.getParsedArg(id)
        // A null argument or an unrecognised value gives false; "abc123" passes numberOrLetter but
        // fails number.
        val pass = when(value) {
            "number" -> arg?.let { numberRegex.matches(it) }
            "letter" -> arg?.let { letterRegex.matches(it) }
            "numberOrLetter" -> arg?.let { alphanumericRegex.matches(it) }
            else -> false
        } == true
        if (pass) {
            status.text.set("succeed")
            return true
        }
        status.text.set("failed")
        return false

    }

    override fun toString(): String {
        return "$id\u7c7b\u578b\u4e3a`$value`"
    }
}
