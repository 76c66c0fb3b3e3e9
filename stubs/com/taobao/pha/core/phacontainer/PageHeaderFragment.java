// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.PageHeaderFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public class PageHeaderFragment {
    public com.taobao.pha.core.model.PageModel getPageModel() { return null; }
    public <T> T getPageView() { return null; }
    public <T> T getView() { return null; }
}
