// Stand-in for the DinamicX template-rendering SDK class DXPerformInfo: only what the app calls.
package com.taobao.android.dinamicx;

public class DXPerformInfo {
}
