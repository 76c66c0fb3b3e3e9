// Stand-in for the class com.taobao.taolive.sdk.core.impl.TBLiveDataProvider of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.sdk.core.impl;

public class TBLiveDataProvider {

    public TBLiveDataProvider() {
    }
}
