// Stand-in for the outside interface Logger (com.alibaba.dingtalk.accs, not served): the members that the app calls, with plain default answers.
package com.alibaba.dingtalk.accs;

public interface Logger {
    void d(Object a0, Object a1);

    void e(Object a0, Object a1);

    void i(Object a0, Object a1);

    void w(Object a0, Object a1);
}
