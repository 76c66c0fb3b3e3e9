// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.support.LifecycleModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.support;

public interface LifecycleModel {
    void onCreate();
    void onDestroy();
    void onPause();
    void onResume();
    void onStop();
}
