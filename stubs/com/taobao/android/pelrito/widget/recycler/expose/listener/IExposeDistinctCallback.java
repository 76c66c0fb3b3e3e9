// Stand-in for the DinamicX template-rendering SDK interface IExposeDistinctCallback: only what the app calls.
package com.taobao.android.pelrito.widget.recycler.expose.listener;

public interface IExposeDistinctCallback {
    default String distinct(int arg0) { return null; }
}
