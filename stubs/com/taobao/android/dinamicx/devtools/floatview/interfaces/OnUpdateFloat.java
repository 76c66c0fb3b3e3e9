// Stand-in for the DinamicX template-rendering SDK class OnUpdateFloat: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

public class OnUpdateFloat {
    public void updateFloat(android.view.View view) { }
}
