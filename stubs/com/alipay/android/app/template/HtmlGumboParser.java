package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.HtmlGumboParser (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class HtmlGumboParser {
    public static synchronized com.alipay.android.app.template.HtmlGumboParser getInstance() { if (sInstance == null) { sInstance = new HtmlGumboParser(); } return sInstance; }
    private static com.alipay.android.app.template.HtmlGumboParser sInstance;
    public org.json.JSONObject parseHtmlToJson(java.lang.String p0, java.lang.Object p1) { return null; }
}
