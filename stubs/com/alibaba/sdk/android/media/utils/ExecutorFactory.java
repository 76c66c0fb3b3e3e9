// Stand-in for the outside class ExecutorFactory (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class ExecutorFactory {
    public ExecutorFactory() {
    }

    public static java.util.concurrent.ExecutorService createExecutor(int a0, int a1) {
        return null;
    }
}
