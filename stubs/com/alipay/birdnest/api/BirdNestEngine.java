package com.alipay.birdnest.api;

// Stand-in for the payment SDK class com.alipay.birdnest.api.BirdNestEngine (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class BirdNestEngine {
    public static java.lang.String getVersion() { return ""; }

    public static class EmojiProvider {
        public java.lang.String prepareContent(java.lang.String p0) { return ""; }
        public int renderEmojiReturncount(android.content.Context p0, android.text.SpannableStringBuilder p1, int p2) { return 0; }
    }
}
