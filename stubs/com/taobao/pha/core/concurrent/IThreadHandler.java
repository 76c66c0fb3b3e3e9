// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.concurrent.IThreadHandler. The engine itself is not here.
package com.taobao.pha.core.concurrent;

public interface IThreadHandler {
    default java.util.concurrent.Future<?> post(Runnable p0) { return null; }
}
