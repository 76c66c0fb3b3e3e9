/*
 * Rule that passes when the parsed argument for id is absent.
 */
package track.verify2

import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier

class MissingRule : Condition2() {
    override fun verify(trackVerifier: TrackVerifier?, actualTrackPoint: TrackPoint): Boolean {
        // Null, empty and whitespace-only arguments such as "  " all count as missing.
        if (actualTrackPoint.getParsedArg(id).isNullOrBlank()) {
            status.text.set("succeed")
            return true
        }
        status.text.set("failed")
        return false
    }

    override fun toString(): String {
        return "$id\u4e0d\u5b58\u5728"
    }
}
