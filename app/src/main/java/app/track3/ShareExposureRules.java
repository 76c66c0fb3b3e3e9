/*
 * Defines the tracking check for the share popup exposure event: event id "19999", a component
 * whose arg1 is "1688share_expo", and three parameter groups (shareType, scene, url). Each group
 * gets a child rule built by the shared rule factory under the key "exist", and the groups are
 * registered in the order shown.
 */
package app.track3;

import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule;

import app.spm.SpmRecord;
import app.track.verify.TrackVerifier;
import track.verify2.RuleGroup;

public final class ShareExposureRules extends TrackVerifier {

    public ShareExposureRules() {
        super(null);
        // shareType
        RuleGroup shareType = new RuleGroup(null);
        shareType.setId("shareType");
        shareType.setDesc("分享场景类型");
        shareType.assignChildRule(IRule.RuleFactory.INSTANCE.createRule("exist", ""));

        // scene
        RuleGroup scene = new RuleGroup(null);
        scene.setId("scene");
        scene.setDesc("分享场景");
        // Only scene carries a second rule besides the child rule, created with the key "type" and
        // the value "letter".
        scene.addRule(IRule.RuleFactory.INSTANCE.createRule("type", "letter"));
        scene.assignChildRule(IRule.RuleFactory.INSTANCE.createRule("exist", ""));

        // url
        RuleGroup url = new RuleGroup(null);
        url.setId("url");
        url.setDesc("分享场景url");
        url.assignChildRule(IRule.RuleFactory.INSTANCE.createRule("exist", ""));

        SpmRecord from = new SpmRecord();
        from.arg1 = "1688share_expo";

        setName("分享弹窗曝光打点");
        setEventId("19999");
        setComponent(from);

        addParam(shareType);
        addParam(scene);
        addParam(url);
    }

}
