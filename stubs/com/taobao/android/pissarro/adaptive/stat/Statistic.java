// Stand-in for the interface com.taobao.android.pissarro.adaptive.stat.Statistic of the Pissarro image picker SDK (com.taobao.android.pissarro): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.android.pissarro.adaptive.stat;

public interface Statistic {
}
