// Stand-in for the DinamicX template-rendering SDK interface OnViewLayoutListener: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

public interface OnViewLayoutListener {
    void invoke(android.view.View view);
}
