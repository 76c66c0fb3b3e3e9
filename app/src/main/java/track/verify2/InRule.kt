/*
 * Rule that passes when the parsed argument for id appears inside value.
 */
package track.verify2

import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier

class InRule : Condition2() {
    override fun verify(trackVerifier: TrackVerifier?, actualTrackPoint: TrackPoint): Boolean {
        // A substring test on value: with value "a,b,c", argument "b" passes and argument "d"
        // fails, while a null argument fails.
        if (actualTrackPoint.getParsedArg(id) != null && value.contains(actualTrackPoint.getParsedArg(id)!!)) {
            status.text.set("succeed")
            return true
        }
        status.text.set("failed")
        return false
    }

    override fun toString(): String {
        return "$id\u5728$value\u4e2d"
    }
}
