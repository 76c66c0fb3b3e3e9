// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.ui.fragment.RVFragment: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui.fragment;

public class RVFragment extends androidx.fragment.app.Fragment {
    public void pauseRender() {}
    public void setShouldResumeWebView(boolean p0) {}
    public boolean isAlreadyScheduleAdded() { return false; }
}
