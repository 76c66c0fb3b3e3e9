// Stand-in for the DinamicX template-rendering SDK class DXControlEventCenter: only what the app calls.
package com.taobao.android.dinamicx.widget.event;

public class DXControlEventCenter {
}
