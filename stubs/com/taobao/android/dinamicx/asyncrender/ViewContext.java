// Stand-in for the DinamicX template-rendering SDK class ViewContext: the context a view is
// built with off the main thread, wrapping the page's context, which can be swapped later.
package com.taobao.android.dinamicx.asyncrender;

import android.content.Context;
import android.content.MutableContextWrapper;

public class ViewContext extends MutableContextWrapper {
    public ViewContext(Context base) {
        super(base);
    }

    /** The context the view currently runs in (the wrapped one). */
    public Context getCurrentContext() {
        return getBaseContext();
    }
}
