// Stand-in for the outside interface CLogInterface (com.ali.log, not served): the members that the app calls, with plain default answers.
package com.ali.log;

public interface CLogInterface {
    void d(String a0, String a1);

    void e(String a0, String a1);

    void e(String a0, Throwable throwable);

    void i(String a0, String a1);

    void v(String a0, String a1);

    void w(String a0, String a1);

    void w(String a0, Throwable throwable);
}
