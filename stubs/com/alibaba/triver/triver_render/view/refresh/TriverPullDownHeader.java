// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The header a web page's render gives its refresh layout: a plain RefreshHeader with no content of its own.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class TriverPullDownHeader extends RefreshHeader {
    public TriverPullDownHeader(Context context) {
        super(context);
    }
}
