// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IStatusBarHeight. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IStatusBarHeight {
    <T> T getStatusBarHeight();
    void onCreate(android.os.Bundle p0);
    void onResume();
    void onPause();
    void onStart();
    void onStop();
    void onDestroy();
}
