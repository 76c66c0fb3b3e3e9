// Stand-in for the DinamicX template-rendering SDK class ExposeUtils of the renamed package: the same as
// com.taobao.android.dinamicx.widget.recycler.expose.ExposeUtils.
package com.taobao.android.pelrito.widget.recycler.expose;

public class ExposeUtils extends com.taobao.android.dinamicx.widget.recycler.expose.ExposeUtils {
}
