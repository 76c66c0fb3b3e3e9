// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ui.view.IPageViewFactory. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public interface IPageViewFactory {
    default Object createPageView(com.taobao.pha.core.controller.AppController p0, com.taobao.pha.core.model.PageModel p1, String p2, java.util.Map<String, Object> p3) { return null; }
}
