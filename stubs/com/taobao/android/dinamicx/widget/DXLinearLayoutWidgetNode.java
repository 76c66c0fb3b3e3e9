// Stand-in for the DinamicX template-rendering SDK class DXLinearLayoutWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXLinearLayoutWidgetNode {
}
