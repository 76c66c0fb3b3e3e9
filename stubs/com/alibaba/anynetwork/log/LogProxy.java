// Stand-in for the outside class LogProxy (com.alibaba.anynetwork.log, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork.log;

public class LogProxy {
    public LogProxy() {
    }

    public static LogProxy getInstance() {
        return new LogProxy();
    }
}
