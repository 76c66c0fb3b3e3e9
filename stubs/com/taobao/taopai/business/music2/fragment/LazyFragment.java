// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music2.fragment.LazyFragment: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music2.fragment;

public class LazyFragment {
    public LazyFragment() { }
    public java.lang.Object getArguments() { return null; }
    public android.content.Context getContext() { return null; }
    protected int getLayoutId() { return 0; }
    protected void initData() {  }
    public void lazyInitView(android.view.View p0, android.os.Bundle p1) {  }
    public void onCreate(android.os.Bundle p0) {  }
}
