// Stand-in for the DinamicX template-rendering SDK interface OnDragListener: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

public interface OnDragListener {
}
