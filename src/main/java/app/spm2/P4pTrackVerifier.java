package app.spm2;

import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule;
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule.RuleFactory;

import app.collect.ArrayBackedList;
import app.collect.SequenceCounter;
import track.verify2.Condition2;
import track.verify2.RuleGroup;
import app.spm.SpmRecord;
import app.track.verify.TrackVerifier;
import app.track4.TrackVerifyTaskImpl;

/**
 * Checks the four p4p reporting points under event 19999: exposure and click, each with a start
 * and a success report.
 */
public final class P4pTrackVerifier extends TrackVerifyTaskImpl {

    public P4pTrackVerifier(int source) {
        SequenceCounter firstCounter = new SequenceCounter();
        SequenceCounter secondCounter = new SequenceCounter();
        ArrayBackedList points = new ArrayBackedList<>();
        // The counters and point list are built first so this constructor can fill the same list
        // after handing it to the parent.
        super(firstCounter, secondCounter, points, 56);
        name = "native-p4p埋点校验";
        this.title = "native-p4p埋点校验";
        RuleGroup urlGroup = new RuleGroup(null);
        urlGroup.key = "url";
        urlGroup.desc = "p4p打点url";
        IRule.Companion.getClass();
        urlGroup.setChildRule(RuleFactory.createRule("exist", ""));
        RuleGroup offerIdGroup = new RuleGroup(null);
        offerIdGroup.key = "offerId";
        offerIdGroup.desc = "p4p打点offerId";
        offerIdGroup.addRule(RuleFactory.createRule("type", "number"));
        RuleGroup aGroup = new RuleGroup(null);
        aGroup.key = "a";
        aGroup.desc = "p4p打点a";
        aGroup.addRule(RuleFactory.createRule("type", "number"));
        // The a parameter must be a number and must also be present.
        aGroup.setChildRule(RuleFactory.createRule("exist", ""));
        // The action key separates the two kinds: action equal to feedback marks an exposure, and
        // no action at all marks a click.
        Condition2 feedbackCnd = RuleFactory.createRule("equal", "feedback");
        // The factory may return null, so the key is only set on a condition that was created.
        if (feedbackCnd != null) {
            feedbackCnd.key = "action";
        }
        Condition2 notFeedbackCnd = RuleFactory.createRule("notExist", "");
        if (notFeedbackCnd != null) {
            notFeedbackCnd.key = "action";
        }
        SpmRecord startSpm = new SpmRecord(0);
        startSpm.arg1 = "p4p_start";
        TrackVerifier exposeStart = new TrackVerifier(null);
        exposeStart.name = "p4p曝光打点开始上报";
        exposeStart.desc = String.valueOf(feedbackCnd);
        exposeStart.eventId = "19999";
        exposeStart.component = startSpm;
        exposeStart.addParam(urlGroup);
        exposeStart.addParam(offerIdGroup);
        exposeStart.addParam(aGroup);
        exposeStart.trackInfo = feedbackCnd;
        TrackVerifier clickStart = new TrackVerifier(null);
        clickStart.name = "p4p点击打点开始上报";
        clickStart.desc = String.valueOf(notFeedbackCnd);
        clickStart.eventId = "19999";
        clickStart.component = startSpm;
        clickStart.addParam(urlGroup);
        clickStart.addParam(offerIdGroup);
        clickStart.addParam(aGroup);
        clickStart.trackInfo = notFeedbackCnd;
        // A click start is tied to the exposure start through the e tag and key.
        clickStart.relativeTrackPoint = exposeStart;
        clickStart.relativeTag = "e";
        clickStart.relativeKey = "e";
        SpmRecord successSpm = new SpmRecord(0);
        successSpm.arg1 = "p4p_success";
        TrackVerifier exposeSuccess = new TrackVerifier(null);
        exposeSuccess.name = "p4p曝光打点成功上报";
        exposeSuccess.desc = String.valueOf(feedbackCnd);
        exposeSuccess.eventId = "19999";
        exposeSuccess.component = successSpm;
        exposeSuccess.addParam(urlGroup);
        exposeSuccess.addParam(offerIdGroup);
        exposeSuccess.addParam(aGroup);
        exposeSuccess.trackInfo = feedbackCnd;
        // A success report is checked against the start of the same kind, so an exposure success
        // points at the exposure start.
        exposeSuccess.relativeTrackPoint = exposeStart;
        exposeSuccess.relativeTag = "e";
        exposeSuccess.relativeKey = "e";
        TrackVerifier clickSuccess = new TrackVerifier(null);
        clickSuccess.name = "p4p点击打点成功上报";
        clickSuccess.desc = String.valueOf(notFeedbackCnd);
        clickSuccess.eventId = "19999";
        clickSuccess.component = successSpm;
        clickSuccess.addParam(urlGroup);
        clickSuccess.addParam(offerIdGroup);
        clickSuccess.addParam(aGroup);
        clickSuccess.trackInfo = notFeedbackCnd;
        // A click success points at the click start, not the exposure start.
        clickSuccess.relativeTrackPoint = clickStart;
        clickSuccess.relativeTag = "e";
        clickSuccess.relativeKey = "e";
        // All four points share one parameter group per key, so changing a rule changes it for
        // every point.
        GrayConfig pointGroup = new GrayConfig();
        pointGroup.name = "p4p打点";
        pointGroup.add(exposeStart);
        pointGroup.add(clickStart);
        pointGroup.add(exposeSuccess);
        pointGroup.add(clickSuccess);
        points.add(pointGroup);
    }
}
