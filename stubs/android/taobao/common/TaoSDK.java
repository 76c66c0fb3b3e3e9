package android.taobao.common;

// Stand-in for the old Taobao SDK API request class android.taobao.common.TaoSDK: the old SDK's start: keeps the app key, secret, base URL, ttid and the ecode provider.
public class TaoSDK {
    private static String appKey, appSecret, baseUrl, ttid;
    private static android.taobao.apirequest.IEcodeProvider ecodeProvider;

    public static void init(android.content.Context context, String key, String secret, String url, String channel, android.taobao.apirequest.IEcodeProvider provider) {
        appKey = key;
        appSecret = secret;
        baseUrl = url;
        ttid = channel;
        ecodeProvider = provider;
        android.taobao.apirequest.TaoApiRequest.init(context);
    }

    public static String getAppKey() { return appKey; }
    public static String getTtid() { return ttid; }
    public static String getBaseUrl() { return baseUrl; }
}
