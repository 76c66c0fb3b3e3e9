// Stand-in for the message SDK class com.taobao.message.container.common.action.support.SubscriberMethod (outside code, not in the tree):
// a handler method of an action subscriber: the method, its name (the action it answers) and the thread mode it runs in.
package com.taobao.message.container.common.action.support;

import java.lang.reflect.Method;

public class SubscriberMethod {
    public Method method;
    public String methodString;
    public String threadMode;

    public SubscriberMethod() {
    }

    public SubscriberMethod(Method method, String threadMode) {
        this.method = method;
        this.threadMode = threadMode;
        this.methodString = method != null ? method.getName() : null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubscriberMethod)) {
            return false;
        }
        SubscriberMethod that = (SubscriberMethod) other;
        return methodString != null ? methodString.equals(that.methodString) : that.methodString == null;
    }

    @Override
    public int hashCode() {
        return methodString != null ? methodString.hashCode() : 0;
    }
}
