// Stand-in for the DinamicX template-rendering SDK class DXScreenTool (renamed package): the same conversions as
// com.taobao.android.dinamicx.widget.utils.DXScreenTool, which it extends.
package com.taobao.android.pelrito.widget.utils;

public class DXScreenTool extends com.taobao.android.dinamicx.widget.utils.DXScreenTool {
}
