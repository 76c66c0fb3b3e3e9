// Stand-in for the class com.taobao.mediaplay.IPreDownloadListener of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mediaplay;

public class IPreDownloadListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IPreDownloadListener() {
    }

    public void onFinish(int p0) {
    }

    public void onProgress(int p0) {
    }

    public void onStart(java.lang.String p0) {
    }
}
