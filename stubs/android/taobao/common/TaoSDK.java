package android.taobao.common;

// Stand-in for the WindVane web container class android.taobao.common.TaoSDK: only what the app calls.
public class TaoSDK {
    public static Object init(android.content.Context p0, String p1, String p2, String p3, String p4, android.taobao.apirequest.IEcodeProvider p5) { return null; }
}
