// Stand-in for the DinamicX template-rendering SDK class IDXEventHandler: only what the app calls.
package com.taobao.android.pelrito;

public class IDXEventHandler {
}
