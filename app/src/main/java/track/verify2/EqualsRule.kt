/*
 * Rule that passes only when the parsed argument for id equals value exactly.
 */
package track.verify2

import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier

class EqualsRule: Condition2() {
    override fun verify(trackVerifier: TrackVerifier?, actualTrackPoint: TrackPoint): Boolean {
        // Plain case-sensitive string equality, so "01" against value "1" fails.
        if (actualTrackPoint.getParsedArg(id) == value) {
            status.text.set("succeed")
            return true
        }
        status.text.set("failed")
        return false
    }

    override fun toString(): String {
        return "$id\u7b49\u4e8e$value"
    }
}
