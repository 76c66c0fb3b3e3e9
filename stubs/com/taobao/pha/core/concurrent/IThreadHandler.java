// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.concurrent.IThreadHandler. The engine itself is not here.
// The pool PHA runs its background work on.
package com.taobao.pha.core.concurrent;

public interface IThreadHandler {
    java.util.concurrent.Future<?> post(Runnable runnable);

    <T> java.util.concurrent.Future<T> post(java.util.concurrent.Callable<T> callable);
}
