// Stand-in for the outside interface ILogger (com.alibaba.android.split.logger, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.split.logger;

public interface ILogger {
    void e(Object a0);

    void e(Object a0, Object a1);
}
