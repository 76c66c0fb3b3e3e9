// Stand-in for the UT share SDK class ShareTargetType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.business;

public class ShareTargetType {

    public static class Share2Alipay {
    }

    public static class Share2Copy {
    }

    public static class Share2DingTalk {
    }

    public static class Share2IShopping {
    }

    public static class Share2QQ {
    }

    public static class Share2QRCode {
    }

    public static class Share2Qzone {
    }

    public static class Share2ScanCode {
    }

    public static class Share2SinaWeibo {
    }

    public static class Share2Wangxin {
    }

    public static class Share2Weixin {
    }

    public static class Share2WeixinTimeline {
    }
}
