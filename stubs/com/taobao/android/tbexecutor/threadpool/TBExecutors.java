// Stand-in for the outside class TBExecutors (com.taobao.android.tbexecutor.threadpool, not served): the members that the app calls, with plain default answers.
package com.taobao.android.tbexecutor.threadpool;

public class TBExecutors {
    public TBExecutors() {
    }

    public static java.util.concurrent.ExecutorService newFixedThreadPool(int a0, Object a1) {
        return null;
    }
}
