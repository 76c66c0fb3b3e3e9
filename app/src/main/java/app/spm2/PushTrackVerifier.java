/*
 * Builds a verification task for app launches from a push message, with one record group of two
 * checks on event 19999. The two checks differ by arg1, "open_by_push" or "first_open_by_push".
 * The regular check needs detailLink, channelId and messageId, while the first-open check needs
 * only detailLink. Both checks carry the same display name, so only their component tells them
 * apart.
 */
package app.spm2;

import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule;
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule.RuleFactory;

import app.collect.ArrayBackedList;
import app.collect.SequenceCounter;
import track.verify2.RuleGroup;
import app.spm.SpmRecord;
import app.track.verify.TrackVerifier;
import app.track4.TrackRecord;
import app.track4.TrackVerifyTaskImpl;

public final class PushTrackVerifier extends TrackVerifyTaskImpl {

    public PushTrackVerifier(int source) {
        super();
        ArrayBackedList<TrackRecord> points = getTrackPointCollections();
        setName("native-Push埋点校验");
        // Each of the three parameter groups holds only a presence rule, with no type check.
        RuleGroup detailLinkGroup = new RuleGroup(null);
        detailLinkGroup.setId("detailLink");
        detailLinkGroup.setDesc("Push跳转URL");
        detailLinkGroup.assignChildRule(RuleFactory.INSTANCE.createRule("exist", ""));
        RuleGroup channelGroup = new RuleGroup(null);
        channelGroup.setId("channelId");
        channelGroup.setDesc("Push渠道");
        channelGroup.assignChildRule(RuleFactory.INSTANCE.createRule("exist", ""));
        RuleGroup messageGroup = new RuleGroup(null);
        messageGroup.setId("messageId");
        messageGroup.setDesc("Push消息ID");
        messageGroup.assignChildRule(RuleFactory.INSTANCE.createRule("exist", ""));
        SpmRecord underPushSpm = new SpmRecord();
        underPushSpm.arg1 = "open_by_push";
        TrackVerifier underPushTv = new TrackVerifier(null);
        underPushTv.setName("通过Push打开App");
        underPushTv.setEventId("19999");
        underPushTv.setComponent(underPushSpm);
        underPushTv.addParam(detailLinkGroup);
        underPushTv.addParam(channelGroup);
        underPushTv.addParam(messageGroup);
        // The first-open check reuses the same detailLinkGroup instance, so editing that group
        // changes both checks.
        SpmRecord firstUnderPushSpm = new SpmRecord();
        firstUnderPushSpm.arg1 = "first_open_by_push";
        TrackVerifier firstUnderPushTv = new TrackVerifier(null);
        firstUnderPushTv.setName("通过Push打开App");
        firstUnderPushTv.setEventId("19999");
        firstUnderPushTv.setComponent(firstUnderPushSpm);
        firstUnderPushTv.addParam(detailLinkGroup);
        // Checks are listed regular open first, then first open.
        TrackRecord pointGroup = new TrackRecord(null);
        pointGroup.setName("Push-Android");
        pointGroup.addTrackPoint(underPushTv);
        pointGroup.addTrackPoint(firstUnderPushTv);
        points.add(pointGroup);
    }
}
