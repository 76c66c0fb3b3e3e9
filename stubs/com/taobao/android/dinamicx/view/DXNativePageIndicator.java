// Stand-in for the DinamicX template-rendering SDK class DXNativePageIndicator: only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXNativePageIndicator {
    public static class RecycledViewPool {
    }
}
