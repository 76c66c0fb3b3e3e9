// Stand-in for the DinamicX template-rendering SDK interface DebouncedOnDragListener: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

public interface DebouncedOnDragListener {
    void onDebouncedClick(android.view.View view, android.view.MotionEvent event);
}
