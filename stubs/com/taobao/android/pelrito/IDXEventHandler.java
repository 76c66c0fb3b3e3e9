// Stand-in for the DinamicX template-rendering SDK interface IDXEventHandler (renamed package): the same handler
// type as com.taobao.android.dinamicx.IDXEventHandler, which it extends, so a handler of either package registers
// with either engine.
package com.taobao.android.pelrito;

public interface IDXEventHandler extends com.taobao.android.dinamicx.IDXEventHandler {
}
