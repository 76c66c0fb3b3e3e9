// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.ui.PageContainer: the view that holds a page;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui;

public interface PageContainer {
    /** The container's view; the page's render view sits inside it. */
    android.view.ViewGroup getView();
}
