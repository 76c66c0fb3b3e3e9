// Stand-in for the outside interface IFLog (com.alibaba.android.fancy.log, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.fancy.log;

public interface IFLog {
    void d(String a0, String a1);

    void e(String a0, String a1);

    void e(String a0, String a1, Throwable throwable);

    void i(String a0, String a1);

    void w(String a0, String a1);
}
