// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.activity;

public interface ActivityHelperOnCreateFinishedPoint {
    default void onActivityHelperOnCreateFinished(com.alibaba.ariver.app.api.App p0, androidx.fragment.app.FragmentActivity p1, com.alibaba.ariver.app.api.activity.StartClientBundle p2) {}
    default void onInitialized() {}
    default void onFinalized() {}
}
