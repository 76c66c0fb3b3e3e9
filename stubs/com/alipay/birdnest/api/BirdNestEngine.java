package com.alipay.birdnest.api;

// Stand-in for the payment SDK class com.alipay.birdnest.api.BirdNestEngine (not served): the members that the app calls.

public class BirdNestEngine {
    public static java.lang.String getVersion() { return ""; }

    public static class EmojiProvider {
        public java.lang.String prepareContent(java.lang.String p0) { return ""; }
        public int renderEmojiReturncount(android.content.Context p0, android.text.SpannableStringBuilder p1, int p2) { return 0; }
    }
}
