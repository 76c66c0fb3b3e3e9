package com.taobao.message.container.common.action.meta;

public class SubscriberMethodInfo {
    //the method to deal with action
    final String methodName;
    //thread mode the ActionParam is delivered on
    final String threadMode;

    public SubscriberMethodInfo(String methodName, String threadMode) {
        this.methodName = methodName;
        this.threadMode = threadMode;
    }

    /**
     * Defaults to "posting", in which callAction invokes the method on the calling thread.
     */
    public SubscriberMethodInfo(String methodName) {
        this(methodName, "posting");
    }

}
