// Stand-in for the DinamicX template-rendering SDK interface OnFloatTouchListener: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

public interface OnFloatTouchListener {
    void onTouch(android.view.MotionEvent event);
}
