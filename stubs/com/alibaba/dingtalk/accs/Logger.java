// Stand-in for the outside interface Logger (com.alibaba.dingtalk.accs, not served): the members that the app calls, with plain default answers.
package com.alibaba.dingtalk.accs;

public interface Logger {
    void d(String a0, String a1);

    void e(String a0, String a1);

    void i(String a0, String a1);

    void w(String a0, String a1);
}
