// Stand-in for the class com.taobao.mediaplay.model.MediaLiveInfo of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.mediaplay.model;

public class MediaLiveInfo {
    public java.lang.Object h265;

    public MediaLiveInfo() {
    }
}
