// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.ILifecycle (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding;

public interface ILifecycle {
    void onActivityDestory();
    void onActivityPause();
    void onActivityResume();
    void onActivityStop();
    void onViewCreated();
}
