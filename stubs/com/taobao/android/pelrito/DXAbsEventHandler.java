// Stand-in for the DinamicX template-rendering SDK class DXAbsEventHandler (renamed package): base of
// the event handlers; the other package's DXAbsEventHandler extends it.
package com.taobao.android.pelrito;

public class DXAbsEventHandler implements IDXEventHandler {
}
