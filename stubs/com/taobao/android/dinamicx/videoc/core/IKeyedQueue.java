// Stand-in for the DinamicX template-rendering SDK interface IKeyedQueue: only what the app calls.
// The videos a video manager holds, each with its key (its place in the queue).
package com.taobao.android.dinamicx.videoc.core;

public interface IKeyedQueue<T> {
    Integer keyOf(T item);

    java.util.List<T> toList();
}
