// Stand-in for the class com.taobao.trtc.video.TrtcExternalVideoCapturer of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.video;

public class TrtcExternalVideoCapturer {

    public TrtcExternalVideoCapturer() {
    }
}
