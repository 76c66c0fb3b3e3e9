// Stand-in for the DinamicX template-rendering SDK class OnFloatLifeCycleListeners: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

public class OnFloatLifeCycleListeners {
}
