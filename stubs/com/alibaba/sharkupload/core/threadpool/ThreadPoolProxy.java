// Stand-in for the outside class ThreadPoolProxy (com.alibaba.sharkupload.core.threadpool, not served): the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.threadpool;

public class ThreadPoolProxy {
    public ThreadPoolProxy() {
    }

    public <T> T execute(Object a0) {
        return null;
    }

    public static ThreadPoolProxy getInstance() {
        return new ThreadPoolProxy();
    }

    public void setProxy(Object a0) {
    }
}
