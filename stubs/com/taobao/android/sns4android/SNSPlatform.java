// Stand-in for the outside class SNSPlatform (com.taobao.android.sns4android, not served): the social sign-in
// platforms, each with the id string the SDK knows it by.
package com.taobao.android.sns4android;

public enum SNSPlatform {
    PLATFORM_ALIPAY("alipay"),
    PLATFORM_ALIPAY3("alipay3"),
    PLATFORM_ALIPAYINSIDE("alipayinside"),
    PLATFORM_FACEBOOK("facebook"),
    PLATFORM_GOOGLE("google"),
    PLATFORM_HUAWEI("huawei"),
    PLATFORM_LINE("line"),
    PLATFORM_LINKEDIN("linkedin"),
    PLATFORM_QQ("qq"),
    PLATFORM_TAOBAO("taobao"),
    PLATFORM_TWITTER("twitter"),
    PLATFORM_UC("uc"),
    PLATFORM_WC("wc"),
    PLATFORM_WEIBO("weibo"),
    PLATFORM_WEIXIN("weixin");

    private final String platform;

    SNSPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
