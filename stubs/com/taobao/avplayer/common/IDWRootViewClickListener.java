// Stand-in for the interface com.taobao.avplayer.common.IDWRootViewClickListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWRootViewClickListener {

    android.view.View generateView(android.content.Context p0);

    java.lang.String getViewType();

    boolean hook();

    void onAttachedToWebView();

    void onDetachedFromWebView();
}
