// Stand-in for the DinamicX template-rendering SDK class DXScrollLayoutBase: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXScrollLayoutBase {
}
