// Stand-in for the outside interface ILogger (com.alibaba.android.split.logger, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.logger;

public interface ILogger {
    int d(String a0, Object[] a1);

    default void e(String a0) {
    }

    default int e(String a0, Object[] a1) {
        return 0;
    }

    default int e(Throwable throwable, String a1, Object[] a2) {
        return 0;
    }

    int i(String a0, Object[] a1);

    int w(String a0, Object[] a1);
}
