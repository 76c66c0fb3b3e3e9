// Stand-in for the outside class ThreadPoolProxy (com.alibaba.sharkupload.core.threadpool, not served): the segmented upload SDK; there is no upload server here: the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.threadpool;

public class ThreadPoolProxy {
    public ThreadPoolProxy() {
    }

    private static ThreadPoolProxy sharedInstance;

    public void execute(Object a0) {
    }

    public static ThreadPoolProxy getInstance() {
        synchronized (ThreadPoolProxy.class) {
            if (sharedInstance == null) {
                sharedInstance = new ThreadPoolProxy();
            }
            return sharedInstance;
        }
    }

    public void setProxy(Object a0) {
    }
}
