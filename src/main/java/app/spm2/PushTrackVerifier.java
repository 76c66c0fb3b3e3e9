package app.spm2;

import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule;
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule.RuleFactory;

import app.collect.ArrayBackedList;
import app.collect.SequenceCounter;
import track.verify2.RuleGroup;
import app.spm.SpmRecord;
import app.track.verify.TrackVerifier;
import app.track4.TrackVerifyTaskImpl;

/**
 * Checks the two push launch points under event 19999.
 */
public final class PushTrackVerifier extends TrackVerifyTaskImpl {

    public PushTrackVerifier(int source) {
        SequenceCounter firstCounter = new SequenceCounter();
        SequenceCounter secondCounter = new SequenceCounter();
        ArrayBackedList points = new ArrayBackedList<>();
        super(firstCounter, secondCounter, points, 56);
        name = "native-Push埋点校验";
        title = "native-Push埋点校验";
        RuleGroup detailLinkGroup = new RuleGroup(null);
        detailLinkGroup.key = "detailLink";
        detailLinkGroup.desc = "Push跳转URL";
        IRule.Companion.getClass();
        // Each push parameter only has to be present; no type is checked.
        detailLinkGroup.setChildRule(RuleFactory.createRule("exist", ""));
        RuleGroup channelGroup = new RuleGroup(null);
        channelGroup.key = "channelId";
        channelGroup.desc = "Push渠道";
        channelGroup.setChildRule(RuleFactory.createRule("exist", ""));
        RuleGroup messageGroup = new RuleGroup(null);
        messageGroup.key = "messageId";
        messageGroup.desc = "Push消息ID";
        messageGroup.setChildRule(RuleFactory.createRule("exist", ""));
        SpmRecord underPushSpm = new SpmRecord(0);
        underPushSpm.arg1 = "open_by_push";
        TrackVerifier underPushTv = new TrackVerifier(null);
        underPushTv.name = "通过Push打开App";
        underPushTv.eventId = "19999";
        underPushTv.component = underPushSpm;
        underPushTv.addParam(detailLinkGroup);
        underPushTv.addParam(channelGroup);
        underPushTv.addParam(messageGroup);
        SpmRecord firstUnderPushSpm = new SpmRecord(0);
        firstUnderPushSpm.arg1 = "first_open_by_push";
        // This point has the same display name as the plain push open, so only the arg1 value
        // tells them apart.
        TrackVerifier firstUnderPushTv = new TrackVerifier(null);
        firstUnderPushTv.name = "通过Push打开App";
        firstUnderPushTv.eventId = "19999";
        firstUnderPushTv.component = firstUnderPushSpm;
        // A first open only needs the detail link; channel and message IDs are not required.
        firstUnderPushTv.addParam(detailLinkGroup);
        GrayConfig pointGroup = new GrayConfig();
        pointGroup.name = "Push-Android";
        pointGroup.add(underPushTv);
        pointGroup.add(firstUnderPushTv);
        points.add(pointGroup);
    }
}
