// Stand-in for the DinamicX template-rendering SDK interface IExposeFilterCallback: only what the app calls.
package com.taobao.android.pelrito.widget.recycler.expose.listener;

public interface IExposeFilterCallback {
    default boolean filter(int arg0) { return false; }
}
