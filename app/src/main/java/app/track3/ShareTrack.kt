/*
 * Builds a click verifier for one share channel on event 19999. shareType, scene and url must
 * exist, and scene must also pass a letter type rule. The component's arg1 and the name identify
 * the channel and share. The result is linked to the given ShareExposureRules through shareType.
 */
package app.track3

import app.spm.SpmRecord
import app.track.verify.TrackVerifier
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import track.verify2.RuleGroup

class ShareTrack(channel: String, shareName: String, relative: ShareExposureRules) : TrackVerifier() {
    init {

        val rule1 = RuleGroup().apply {
            id = "shareType"
            desc = "分享场景类型"
            assignChildRule(IRule.RuleFactory.createRule("exist",""))
        }
        val rule2 = RuleGroup().apply {
            id = "scene"
            desc = "分享场景"
            addRule(IRule.RuleFactory.createRule("type","letter"))
            assignChildRule(IRule.RuleFactory.createRule("exist",""))
        }
        val rule3 = RuleGroup().apply {
            id = "url"
            desc = "分享内容url"
            assignChildRule(IRule.RuleFactory.createRule("exist",""))
        }


        addParam(rule1)
        addParam(rule2)
        addParam(rule3)


        // For example, channel "wechat" gives arg1 "share_to_wechat".
        component = SpmRecord().apply{arg1 = "share_to_$channel"}

        name = "分享" + shareName + "点击打点"
        eventId = "19999"

        // Ties this click to its exposure rules, using shareType as both the tag and the key for
        // the link.
        relativeTrackPoint = relative
        relativeTag = "shareType"
        relativeKey = "shareType"
    }
}
