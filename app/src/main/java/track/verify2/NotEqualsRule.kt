/*
 * Rule, the inverse of EqualsRule, that passes when the parsed argument for id differs from value.
 */
package track.verify2

import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier

class NotEqualsRule : Condition2() {
    override fun verify(trackVerifier: TrackVerifier?, actualTrackPoint: TrackPoint): Boolean {
        // A null argument counts as different from any non-null value, so it passes.
        if (actualTrackPoint.getParsedArg(id) != value) {
            status.text.set("succeed")
            return true
        }
        status.text.set("failed")
        return false
    }

    override fun toString(): String {
        return "$id\u4e0d\u7b49\u4e8e$value"
    }
}
