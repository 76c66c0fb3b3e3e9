/*
 * Callbacks for view creation and for the activity's resume, stop and destroy events.
 */
package com.alibaba.wireless.mvvm;

public interface ILifecycle {
    void onViewCreated();
    void onActivityResume();
    void onActivityStop();
    void onActivityDestory();
}
