// Stand-in for the outside interface FormatLog (com.taobao.tcommon.log, not served): the members that the app calls, with plain default answers.
package com.taobao.tcommon.log;

public interface FormatLog {
    void d(String a0, String a1, Object[] a2);

    void e(int a0, String a1, String a2);

    void e(String a0, String a1, Object[] a2);

    void i(String a0, String a1, Object[] a2);

    boolean isLoggable(int a0);

    void setMinLevel(int a0);

    void v(String a0, String a1, Object[] a2);

    void w(String a0, String a1, Object[] a2);
}
