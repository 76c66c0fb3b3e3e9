// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_render.view.refresh.TriverRefreshHeader: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The default header TriverSwipeRefreshLayout makes: a plain RefreshHeader with no content of its own.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class TriverRefreshHeader extends RefreshHeader {
    public TriverRefreshHeader(Context context) {
        super(context);
    }
}
