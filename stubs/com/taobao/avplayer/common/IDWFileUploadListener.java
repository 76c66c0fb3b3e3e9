// Stand-in for the class com.taobao.avplayer.common.IDWFileUploadListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The outcome of an upload through IDWFileUploadAdapter: the file failed, or it was stored at the given address; a listener
// overrides what it hears, the rest does nothing.
package com.taobao.avplayer.common;

public class IDWFileUploadListener {

    public IDWFileUploadListener() {
    }

    public void onError(java.lang.String filePath) {
    }

    public void onSuccess(java.lang.String filePath, java.lang.String url) {
    }
}
