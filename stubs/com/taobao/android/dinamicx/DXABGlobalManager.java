// Stand-in for the DinamicX template-rendering SDK class DXABGlobalManager: only what the app calls.
package com.taobao.android.dinamicx;

public class DXABGlobalManager {
    public static boolean closeDebugException() { return false; }
}
