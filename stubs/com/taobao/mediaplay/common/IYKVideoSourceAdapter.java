// Stand-in for the interface com.taobao.mediaplay.common.IYKVideoSourceAdapter of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.mediaplay.common;

public interface IYKVideoSourceAdapter {

    void getVideoUrlInfo(android.content.Context p0, java.lang.String p1, com.taobao.mediaplay.common.IDWVideourlCallBack p2);
}
