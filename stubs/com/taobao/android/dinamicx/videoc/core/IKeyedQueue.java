// Stand-in for the DinamicX template-rendering SDK interface IKeyedQueue: only what the app calls.
package com.taobao.android.dinamicx.videoc.core;

public interface IKeyedQueue<T> {
    default Integer keyOf(com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener arg0) { return null; }
    default Object toList() { return null; }
}
