// Stand-in for the class com.taobao.mediaplay.MediaType of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mediaplay;

public class MediaType {
    public static final com.taobao.mediaplay.MediaType LIVE = new MediaType();
    public static final com.taobao.mediaplay.MediaType PIC = new MediaType();
    public static final com.taobao.mediaplay.MediaType VIDEO = new MediaType();

    public MediaType() {
    }
}
