package app.spm2;

import app.collect.ArrayBackedList;
import app.collect.SequenceCounter;
import app.track3.ShareExposureRules;
import app.track3.ShareGateTrack;
import app.track3.ShareTrack;
import app.track4.TrackVerifyTaskImpl;

/**
 * Checks share panel exposure, each share channel, and the launches from shared links.
 */
public final class ShareTrackVerifier extends TrackVerifyTaskImpl {

    public ShareTrackVerifier(int source) {
        SequenceCounter firstCounter = new SequenceCounter();
        SequenceCounter secondCounter = new SequenceCounter();
        ArrayBackedList points = new ArrayBackedList<>();
        super(firstCounter, secondCounter, points, 56);
        name = "native-分享埋点校验";
        title = "native-分享埋点校验";
        // One set of exposure rules is added as a point and also passed to every channel track, so
        // all channels are checked against the same instance.
        ShareExposureRules exposureRules = new ShareExposureRules();
        GrayConfig exposureGroup = new GrayConfig();
        exposureGroup.name = "分享弹窗打点";
        exposureGroup.add(exposureRules);
        exposureGroup.add(new ShareTrack("wechat", "微信", exposureRules));
        exposureGroup.add(new ShareTrack("wechattimeline", "微信朋友圈", exposureRules));
        exposureGroup.add(new ShareTrack("qq", "QQ", exposureRules));
        exposureGroup.add(new ShareTrack("sinamicroblog", "微博", exposureRules));
        exposureGroup.add(new ShareTrack("dingding", "钉钉", exposureRules));
        exposureGroup.add(new ShareTrack("message", "短信", exposureRules));
        exposureGroup.add(new ShareTrack("copyurl", "复制链接", exposureRules));
        exposureGroup.add(new ShareTrack("savealbum", "下载图片", exposureRules));
        exposureGroup.add(new ShareTrack("generatePoster", "生成海报", exposureRules));
        GrayConfig gateGroup = new GrayConfig();
        gateGroup.name = "分享唤端打点";
        // One launch point for each way a shared link can open the app: by URL, universal link or
        // clipboard URL.
        gateGroup.add(new ShareGateTrack("amug_open_url"));
        gateGroup.add(new ShareGateTrack("amug_universal_links"));
        gateGroup.add(new ShareGateTrack("amug_open_clipboard_url"));
        points.add(exposureGroup);
        points.add(gateGroup);
    }
}
