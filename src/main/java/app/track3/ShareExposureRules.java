package app.track3;

import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule;

import app.spm.SpmRecord;
import app.track.verify.TrackVerifier;
import track.verify2.RuleGroup;

/**
 * Verification rules for the "1688share_expo" share-popup exposure event, with event id 19999.
 */
public final class ShareExposureRules extends TrackVerifier {

    public ShareExposureRules() {
        super(null);
        // shareType
        RuleGroup shareType = new RuleGroup(null);
        shareType.key = "shareType";
        shareType.label = "分享场景类型";
        // The "exist" rule makes each group require that its key is present in the event
        // parameters.
        shareType.setChildRule(IRule.RuleFactory.createRule("exist", ""));

        // scene
        RuleGroup scene = new RuleGroup(null);
        scene.key = "scene";
        scene.label = "分享场景";
        // The scene value must also pass the "type" check with the argument "letter".
        scene.addRule(IRule.RuleFactory.createRule("type", "letter"));
        scene.setChildRule(IRule.RuleFactory.createRule("exist", ""));

        // url
        RuleGroup url = new RuleGroup(null);
        url.key = "url";
        url.label = "分享场景url";
        url.setChildRule(IRule.RuleFactory.createRule("exist", ""));

        SpmRecord from = new SpmRecord(0);
        from.name = "1688share_expo";

        eventName = "分享弹窗曝光打点";
        eventId = "19999";
        component = from;

        // Params are registered in the order shareType, scene, url.
        addParam(shareType);
        addParam(scene);
        addParam(url);
    }

}
