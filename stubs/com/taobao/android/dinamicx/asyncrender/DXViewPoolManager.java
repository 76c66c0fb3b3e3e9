// Stand-in for the DinamicX template-rendering SDK class DXViewPoolManager: only what the app calls.
package com.taobao.android.dinamicx.asyncrender;

public class DXViewPoolManager {
    public static Object getInstance() { return null; }
}
