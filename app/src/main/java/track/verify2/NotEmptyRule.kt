/*
 * Rule, the inverse of MissingRule, that passes when the parsed argument for id has content.
 */
package track.verify2

import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier

class NotEmptyRule : Condition2() {
    override fun verify(trackVerifier: TrackVerifier?, actualTrackPoint: TrackPoint): Boolean {
        // Fails for null, empty or whitespace-only arguments; " x " passes.
        if (!actualTrackPoint.getParsedArg(id).isNullOrBlank()) {
            status.text.set("succeed")
            return true
        }
        status.text.set("failed")
        return false
    }

    override fun toString(): String {
        return "$id\u4e0d\u4e3a\u7a7a"
    }
}
