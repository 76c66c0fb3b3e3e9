// Stand-in for the DinamicX template-rendering SDK class DebouncedOnDragListener: only what the app calls.
// An OnDragListener (FloatBuilder.setOnDragListener takes it) that the app subclasses anonymously.
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

public abstract class DebouncedOnDragListener implements OnDragListener {
    public abstract void onDebouncedClick(android.view.View view, android.view.MotionEvent event);
}
