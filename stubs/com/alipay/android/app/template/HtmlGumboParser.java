package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.HtmlGumboParser (not served): the members that the app calls.

public class HtmlGumboParser {
    public static org.json.JSONObject getInstance() { return null; }
}
