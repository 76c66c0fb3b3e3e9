// Stand-in for the class com.taobao.avplayer.common.IDWFileUploadAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.common;

public class IDWFileUploadAdapter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWFileUploadAdapter() {
    }

    public com.youku.laifeng.livebase.listener.StartError upload(java.util.HashMap p0, com.taobao.avplayer.common.IDWFileUploadListener p1) {
        return null;
    }
}
