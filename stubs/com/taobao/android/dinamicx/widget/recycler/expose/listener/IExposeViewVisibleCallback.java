// Stand-in for the DinamicX template-rendering SDK interface IExposeViewVisibleCallback: only what the app calls.
package com.taobao.android.dinamicx.widget.recycler.expose.listener;

public interface IExposeViewVisibleCallback {
    float visiblePercent();
}
