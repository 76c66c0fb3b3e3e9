// Stand-in for the interface com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taolive.sdk.core.interfaces;

public interface IVideoStatusChangeListener {

    void onStatusChange(int p0, java.lang.Object p1);
}
