// Stand-in for the DinamicX template-rendering SDK class DXTextInputEvent: only what the app calls.
package com.taobao.android.dinamicx.expression.event;

public class DXTextInputEvent extends com.taobao.android.dinamicx.expression.event.DXEvent {
    public android.text.Editable getText() { return null; }
}
