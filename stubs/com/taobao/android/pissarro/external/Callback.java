// Stand-in for the interface com.taobao.android.pissarro.external.Callback of the Pissarro image picker SDK (com.taobao.android.pissarro): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.android.pissarro.external;

public interface Callback {

    void onCancel();

    void onComplete(java.util.List<com.taobao.android.pissarro.external.Image> p0);
}
