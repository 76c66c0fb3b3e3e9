// Stand-in for the outside class LogProxy (com.alibaba.anynetwork.log, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork.log;

public class LogProxy {
    public LogProxy() {
    }

    public void d(String a0, String a1) {
    }

    public void e(String a0, String a1) {
    }

    public void e(String a0, String a1, Throwable a2) {
    }

    public static LogProxy getInstance() {
        return new LogProxy();
    }

    public void i(String a0, String a1) {
    }

    public void w(String a0, String a1, Throwable a2) {
    }
}
