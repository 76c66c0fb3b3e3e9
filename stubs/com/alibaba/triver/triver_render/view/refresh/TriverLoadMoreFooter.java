// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_render.view.refresh.TriverLoadMoreFooter: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The default footer TriverSwipeRefreshLayout makes: a plain LoadMoreFooter with no content of its own.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class TriverLoadMoreFooter extends LoadMoreFooter {
    public TriverLoadMoreFooter(Context context) {
        super(context);
    }
}
