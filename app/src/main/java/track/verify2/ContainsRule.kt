/*
 * Rule that passes when the track point's parsed argument for id contains value as a substring.
 */
package track.verify2

import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier

class ContainsRule : Condition2() {
    override fun verify(trackVerifier: TrackVerifier?, actualTrackPoint: TrackPoint): Boolean {
        // A null argument makes the safe call yield null, so the check fails; for example, "abc"
        // with value "b" passes.
        if (actualTrackPoint.getParsedArg(id)?.contains(value) == true) {
            status.text.set("succeed")
            return true
        }
        status.text.set("failed")
        return false
    }

    override fun toString(): String {
        return "${id}包含$value"
    }
}
