// Stand-in for the outside interface ILogger (com.alibaba.android.split.logger, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.logger;

public interface ILogger {
    int d(String a0, Object[] a1);

    void e(String a0);

    int e(String a0, Object[] a1);

    int e(Throwable a0, String a1, Object[] a2);

    int i(String a0, Object[] a1);

    int w(String a0, Object[] a1);
}
