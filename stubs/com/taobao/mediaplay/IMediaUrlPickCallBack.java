// Stand-in for the interface com.taobao.mediaplay.IMediaUrlPickCallBack of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.mediaplay;

public interface IMediaUrlPickCallBack {

    void onPick(boolean p0, java.lang.String p1);
}
