// Stand-in for the class com.youku.upsplayer.module.Stream of the Youku UPS player SDK (com.youku.upsplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.upsplayer.module;

public class Stream {
    public java.lang.String m3u8_url;
    public java.lang.CharSequence media_type;
    public java.lang.CharSequence stream_type;

    public Stream() {
    }
}
