// Stand-in for the outside class SNSPlatform (com.taobao.android.sns4android, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sns4android;

public class SNSPlatform {
    public SNSPlatform() {
    }

    public static final SNSPlatform PLATFORM_ALIPAY = null;

    public static final String PLATFORM_ALIPAY3 = "PLATFORM_ALIPAY3";

    public static final String PLATFORM_ALIPAYINSIDE = "PLATFORM_ALIPAYINSIDE";

    public static final String PLATFORM_FACEBOOK = "PLATFORM_FACEBOOK";

    public static final String PLATFORM_GOOGLE = "PLATFORM_GOOGLE";

    public static final String PLATFORM_HUAWEI = "PLATFORM_HUAWEI";

    public static final String PLATFORM_LINE = "PLATFORM_LINE";

    public static final String PLATFORM_LINKEDIN = "PLATFORM_LINKEDIN";

    public static final String PLATFORM_QQ = "PLATFORM_QQ";

    public static final String PLATFORM_TAOBAO = "PLATFORM_TAOBAO";

    public static final String PLATFORM_TWITTER = "PLATFORM_TWITTER";

    public static final String PLATFORM_UC = "PLATFORM_UC";

    public static final String PLATFORM_WC = "PLATFORM_WC";

    public static final String PLATFORM_WEIBO = "PLATFORM_WEIBO";

    public static final String PLATFORM_WEIXIN = "PLATFORM_WEIXIN";

    public java.lang.CharSequence getPlatform() {
        return null;
    }
}
