// Stand-in for the outside interface IANLog (com.alibaba.anynetwork.log, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork.log;

public interface IANLog {
    void d(String a0, String a1);

    void e(String a0, String a1);

    void e(String a0, String a1, Throwable throwable);

    void i(String a0, String a1);

    void v(String a0, String a1);

    void w(String a0, String a1);

    void w(String a0, String a1, Throwable throwable);
}
