// Stand-in for the outside interface FormatLog (com.taobao.tcommon.log, not served): the members that the app calls, with plain default answers.
package com.taobao.tcommon.log;

public interface FormatLog {
    void d(Object a0, Object a1, Object[] a2);

    void e(Object a0, Object a1, Object[] a2);

    void e(int a0, Object a1, Object a2);

    void i(Object a0, Object a1, Object[] a2);

    boolean isLoggable(int a0);

    void w(Object a0, Object a1, Object[] a2);
}
