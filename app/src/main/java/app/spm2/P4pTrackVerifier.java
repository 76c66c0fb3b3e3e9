/*
 * Builds a verification task with one record group of four tracking checks on event 19999: an
 * exposure and a click report at a "p4p_start" stage, then the same pair at a "p4p_success" stage.
 * All four checks take the same three parameter rule groups (url, offerId, a), so a change to any
 * of those groups applies to every check. Exposure checks carry the condition that action equals
 * "feedback", and click checks carry the condition that action is absent. Each check except the
 * exposure start is linked through the "e" tag and key to an earlier check, forming a chain of
 * start and success reports.
 */
package app.spm2;

import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule;
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule.RuleFactory;

import app.collect.ArrayBackedList;
import app.collect.SequenceCounter;
import track.verify2.Condition2;
import track.verify2.RuleGroup;
import app.spm.SpmRecord;
import app.track.verify.TrackVerifier;
import app.track4.TrackRecord;
import app.track4.TrackVerifyTaskImpl;

public final class P4pTrackVerifier extends TrackVerifyTaskImpl {

    public P4pTrackVerifier(int source) {
        super();
        // The point list is taken from the parent and filled here.
        ArrayBackedList<TrackRecord> points = getTrackPointCollections();
        setName("native-p4p埋点校验");
        // url is only checked for presence and has no type rule.
        RuleGroup urlGroup = new RuleGroup(null);
        urlGroup.setId("url");
        urlGroup.setDesc("p4p打点url");
        urlGroup.assignChildRule(RuleFactory.INSTANCE.createRule("exist", ""));
        RuleGroup offerIdGroup = new RuleGroup(null);
        offerIdGroup.setId("offerId");
        offerIdGroup.setDesc("p4p打点offerId");
        // offerId gets only a number type rule, with no presence rule.
        offerIdGroup.addRule(RuleFactory.INSTANCE.createRule("type", "number"));
        RuleGroup aGroup = new RuleGroup(null);
        aGroup.setId("a");
        aGroup.setDesc("p4p打点a");
        // a gets both a number type rule and a presence rule.
        aGroup.addRule(RuleFactory.INSTANCE.createRule("type", "number"));
        aGroup.assignChildRule(RuleFactory.INSTANCE.createRule("exist", ""));
        // The code allows createRule to return null; then setKey is skipped, setTrackInfo receives
        // null and String.valueOf gives the description "null".
        Condition2 feedbackCnd = RuleFactory.INSTANCE.createRule("equal", "feedback");
        if (feedbackCnd != null) {
            feedbackCnd.setKey("action");
        }
        // A missing action is what separates a click report from an exposure report, which needs
        // action == "feedback".
        Condition2 notFeedbackCnd = RuleFactory.INSTANCE.createRule("notExist", "");
        if (notFeedbackCnd != null) {
            notFeedbackCnd.setKey("action");
        }
        // One SpmRecord is shared by both start checks, with arg1 as its only set field.
        SpmRecord startSpm = new SpmRecord();
        startSpm.arg1 = "p4p_start";
        TrackVerifier exposeStart = new TrackVerifier(null);
        exposeStart.setName("p4p曝光打点开始上报");
        // The description is the condition's string form, so it shows which action rule the check
        // applies.
        exposeStart.setDesc(String.valueOf(feedbackCnd));
        exposeStart.setEventId("19999");
        exposeStart.setComponent(startSpm);
        exposeStart.addParam(urlGroup);
        exposeStart.addParam(offerIdGroup);
        exposeStart.addParam(aGroup);
        exposeStart.setTrackInfo(feedbackCnd);
        TrackVerifier clickStart = new TrackVerifier(null);
        clickStart.setName("p4p点击打点开始上报");
        clickStart.setDesc(String.valueOf(notFeedbackCnd));
        clickStart.setEventId("19999");
        clickStart.setComponent(startSpm);
        clickStart.addParam(urlGroup);
        clickStart.addParam(offerIdGroup);
        clickStart.addParam(aGroup);
        clickStart.setTrackInfo(notFeedbackCnd);
        // Click start is tied to exposure start, with "e" as both the relative tag and key.
        clickStart.setRelativeTrackPoint(exposeStart);
        clickStart.setRelativeTag("e");
        clickStart.setRelativeKey("e");
        // A second shared SpmRecord marks the success stage for both success checks.
        SpmRecord successSpm = new SpmRecord();
        successSpm.arg1 = "p4p_success";
        TrackVerifier exposeSuccess = new TrackVerifier(null);
        exposeSuccess.setName("p4p曝光打点成功上报");
        exposeSuccess.setDesc(String.valueOf(feedbackCnd));
        exposeSuccess.setEventId("19999");
        exposeSuccess.setComponent(successSpm);
        exposeSuccess.addParam(urlGroup);
        exposeSuccess.addParam(offerIdGroup);
        exposeSuccess.addParam(aGroup);
        exposeSuccess.setTrackInfo(feedbackCnd);
        // Exposure success is tied back to exposure start, not to click start.
        exposeSuccess.setRelativeTrackPoint(exposeStart);
        exposeSuccess.setRelativeTag("e");
        exposeSuccess.setRelativeKey("e");
        TrackVerifier clickSuccess = new TrackVerifier(null);
        clickSuccess.setName("p4p点击打点成功上报");
        clickSuccess.setDesc(String.valueOf(notFeedbackCnd));
        clickSuccess.setEventId("19999");
        clickSuccess.setComponent(successSpm);
        clickSuccess.addParam(urlGroup);
        clickSuccess.addParam(offerIdGroup);
        clickSuccess.addParam(aGroup);
        clickSuccess.setTrackInfo(notFeedbackCnd);
        // Click success is tied to click start, so each success check follows the start check of
        // its own kind.
        clickSuccess.setRelativeTrackPoint(clickStart);
        clickSuccess.setRelativeTag("e");
        clickSuccess.setRelativeKey("e");
        // Checks are added in the order exposure start, click start, exposure success, click
        // success.
        TrackRecord pointGroup = new TrackRecord(null);
        pointGroup.setName("p4p打点");
        pointGroup.addTrackPoint(exposeStart);
        pointGroup.addTrackPoint(clickStart);
        pointGroup.addTrackPoint(exposeSuccess);
        pointGroup.addTrackPoint(clickSuccess);
        points.add(pointGroup);
    }
}
