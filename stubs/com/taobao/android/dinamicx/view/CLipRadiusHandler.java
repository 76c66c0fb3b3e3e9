// Stand-in for the DinamicX template-rendering SDK class CLipRadiusHandler: only what the app calls.
package com.taobao.android.dinamicx.view;

public class CLipRadiusHandler {
}
