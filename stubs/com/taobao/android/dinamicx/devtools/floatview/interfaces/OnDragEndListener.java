// Stand-in for the DinamicX template-rendering SDK interface OnDragEndListener: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

public interface OnDragEndListener {
    void dragEnd(android.view.View view);
}
