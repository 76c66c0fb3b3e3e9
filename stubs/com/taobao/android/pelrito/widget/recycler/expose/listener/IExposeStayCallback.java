// Stand-in for the DinamicX template-rendering SDK interface IExposeStayCallback: only what the app calls.
package com.taobao.android.pelrito.widget.recycler.expose.listener;

public interface IExposeStayCallback {
    default void exposeStay(int arg0, long arg1) { }
}
