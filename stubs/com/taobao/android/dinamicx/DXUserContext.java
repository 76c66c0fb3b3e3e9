// Stand-in for the DinamicX template-rendering SDK class DXUserContext: only what the app calls.
package com.taobao.android.dinamicx;

public class DXUserContext {
}
