// Stand-in for the DinamicX template-rendering SDK class DXEventChainEventHandler: only what the app calls.
package com.taobao.android.dinamicx.eventchain;

public class DXEventChainEventHandler {
}
