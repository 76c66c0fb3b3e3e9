// Stand-in for the Taopai short-video SDK class com.taobao.taopai.base.delegate.IViewRetriever: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.base.delegate;

public class IViewRetriever {
    public IViewRetriever() { }
    public android.view.View getView() { return null; }
}
