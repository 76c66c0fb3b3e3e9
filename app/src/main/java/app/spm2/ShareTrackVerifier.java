/*
 * Builds a share verification task with two record groups: one for the share dialog and one for
 * launching the app from a share link. The dialog group starts with a ShareExposureRules instance,
 * followed by nine ShareTrack checks, one per share channel. Each ShareTrack gets a channel key, a
 * display label and that same rules object, so every channel uses one shared exposure rule set.
 * The launch group holds three ShareGateTrack checks, each built from a single name.
 */
package app.spm2;

import app.collect.ArrayBackedList;
import app.collect.SequenceCounter;
import app.track3.ShareExposureRules;
import app.track3.ShareGateTrack;
import app.track3.ShareTrack;
import app.track4.TrackRecord;
import app.track4.TrackVerifyTaskImpl;

public final class ShareTrackVerifier extends TrackVerifyTaskImpl {

    public ShareTrackVerifier(int source) {
        super();
        ArrayBackedList<TrackRecord> points = getTrackPointCollections();
        setName("native-分享埋点校验");
        // This single instance is both a check in the group and the rule source handed to every
        // ShareTrack below.
        ShareExposureRules exposureRules = new ShareExposureRules();
        TrackRecord exposureGroup = new TrackRecord(null);
        exposureGroup.setName("分享弹窗打点");
        exposureGroup.addTrackPoint(exposureRules);
        exposureGroup.addTrackPoint(new ShareTrack("wechat", "微信", exposureRules));
        exposureGroup.addTrackPoint(new ShareTrack("wechattimeline", "微信朋友圈", exposureRules));
        exposureGroup.addTrackPoint(new ShareTrack("qq", "QQ", exposureRules));
        exposureGroup.addTrackPoint(new ShareTrack("sinamicroblog", "微博", exposureRules));
        exposureGroup.addTrackPoint(new ShareTrack("dingding", "钉钉", exposureRules));
        exposureGroup.addTrackPoint(new ShareTrack("message", "短信", exposureRules));
        exposureGroup.addTrackPoint(new ShareTrack("copyurl", "复制链接", exposureRules));
        exposureGroup.addTrackPoint(new ShareTrack("savealbum", "下载图片", exposureRules));
        exposureGroup.addTrackPoint(new ShareTrack("generatePoster", "生成海报", exposureRules));
        TrackRecord gateGroup = new TrackRecord(null);
        gateGroup.setName("分享唤端打点");
        gateGroup.addTrackPoint(new ShareGateTrack("amug_open_url"));
        gateGroup.addTrackPoint(new ShareGateTrack("amug_universal_links"));
        gateGroup.addTrackPoint(new ShareGateTrack("amug_open_clipboard_url"));
        // The dialog group is appended before the launch group.
        points.add(exposureGroup);
        points.add(gateGroup);
    }
}
