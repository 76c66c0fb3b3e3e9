// Stand-in for the DinamicX template-rendering SDK class DXCrashUtil: only what the app calls.
package com.taobao.android.dinamicx.util;

public class DXCrashUtil {
}
