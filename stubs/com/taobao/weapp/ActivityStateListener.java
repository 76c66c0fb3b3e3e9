// Stand-in for the WeApp SDK interface com.taobao.weapp.ActivityStateListener. The engine itself is not here.
package com.taobao.weapp;

public interface ActivityStateListener {
    void onSuccess(int p0, Object p1, Object p2);
    void onError(int p0, Object p1, Object p2);
    void onActivityCreate();
    void onActivityStart();
    void onActivityPause();
    void onActivityResume();
    void onActivityStop();
    void onActivityDestroy();
    boolean onActivityBack();
}
