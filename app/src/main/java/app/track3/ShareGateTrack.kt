/*
 * Builds a verifier for share-launch tracking on event 19999 for one route. The route becomes arg1
 * of the SpmRecord component and is appended to the name. The url parameter must exist, __share_id
 * must match the regex, and an exist rule keyed to __share_id is stored as trackInfo.
 */
package app.track3

import app.spm.SpmRecord
import app.track.verify.TrackVerifier
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import track.verify2.RuleGroup

class ShareGateTrack(route: String) : TrackVerifier() {
    init {

        val paramGroup1 = RuleGroup().apply {
            id = "url"
            desc = "唤端url"
            assignChildRule(IRule.RuleFactory.createRule("exist",""))
        }
        val paramGroup2 = RuleGroup().apply {
            id = "__share_id"
            desc = "唤端shareId"
            // Matches one or more word characters or hyphens, such as "ab-12".
            assignChildRule(IRule.RuleFactory.createRule("regex","[\\d\\w-]+"))
        }

        // assertion rule: __share_id must exist
        val assertRule = IRule.RuleFactory.createRule("exist","")
        // createRule can yield null here, in which case the key is not set and trackInfo stays
        // null.
        assertRule?.key = "__share_id"

        addParam(paramGroup1)
        addParam(paramGroup2)


        component = SpmRecord().apply{arg1 = route}

        name = "分享唤端海关打点" + route
        eventId = "19999"
        trackInfo = assertRule
    }
}
