// Stand-in for the outside interface IFLog (com.alibaba.android.fancy.log, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.fancy.log;

public interface IFLog {
    void d(Object a0, Object a1);

    void e(Object a0, Object a1);

    void e(Object a0, Object a1, Object a2);

    void w(Object a0, Object a1);
}
