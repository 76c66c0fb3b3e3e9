// Stand-in for the DinamicX template-rendering SDK interface IExposeCallback: only what the app calls.
package com.taobao.android.pelrito.widget.recycler.expose.listener;

public interface IExposeCallback {
    default void expose(int arg0) { }
}
