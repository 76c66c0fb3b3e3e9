// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.AbstractPageFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public class AbstractPageFragment {
    protected void evaluateSourceCodeToPage(String p0) { }
    public void setPageIndex(int p0) { }
    public void updatePageModel(Object p0) { }
    public void registerPageDisappearListener(Object p0) { }
    public void registerPageAppearListener(Object p0) { }
    public int getPageIndex() { return 0; }
    public void onCreate(android.os.Bundle p0) { }
    public android.view.View onCreateView(android.view.LayoutInflater p0, android.view.ViewGroup p1, android.os.Bundle p2) { return null; }
    public void onResume() { }
    public void onHiddenChanged(boolean p0) { }
    public void onPause() { }
    public void onDestroy() { }
    public void onActivityResult(int p0, int p1, android.content.Intent p2) { }
    public void setWebViewVisible() { }
    public void setWebViewInVisible() { }
}
