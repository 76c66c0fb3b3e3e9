// Stand-in for the DinamicX template-rendering SDK class DXGlobalInitConfig: only what the app calls.
package com.taobao.android.dinamicx;

public class DXGlobalInitConfig {
}
