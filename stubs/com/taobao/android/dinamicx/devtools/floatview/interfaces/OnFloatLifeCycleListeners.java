// Stand-in for the DinamicX template-rendering SDK class OnFloatLifeCycleListeners: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

public class OnFloatLifeCycleListeners {
    public void create(boolean isCreated, String viewTag, android.view.View view) { }
    public void dismiss() { }
    public void hide(android.view.View view) { }
    public void show(android.view.View view) { }
}
