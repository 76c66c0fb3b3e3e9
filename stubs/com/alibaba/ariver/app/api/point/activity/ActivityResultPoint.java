// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.point.activity.ActivityResultPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.activity;

public class ActivityResultPoint {
    public void onActivityResult(int p0, int p1, android.content.Intent p2) {}
}
