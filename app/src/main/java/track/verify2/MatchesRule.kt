/*
 * Rule that passes when the parsed argument for id fully matches value as a regular expression.
 */
package track.verify2

import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier
import kotlin.text.Regex

class MatchesRule : Condition2() {
    override fun verify(trackVerifier: TrackVerifier?, actualTrackPoint: TrackPoint): Boolean {
        // The pattern is compiled on every call and must match the whole argument: "\\d+" fails on
        // "12a"; a malformed pattern throws out of verify.
        if (actualTrackPoint.getParsedArg(id) != null && Regex(value).matches(actualTrackPoint.getParsedArg(id)!!)) {
            status.text.set("succeed")
            return true
        }
        status.text.set("failed")
        return false
    }

    override fun toString(): String {
        return "$id\u5339\u914d`$value`"
    }
}
