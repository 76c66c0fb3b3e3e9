// Stand-in for the message SDK class com.taobao.message.container.common.action.support.SubscriberMethod (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.action.support;

import java.lang.reflect.Method;

public class SubscriberMethod {
    public Object method;
    public String methodString;
    public String threadMode;
    public SubscriberMethod() {
    }
    public SubscriberMethod(Object p0, String p1) {
    }
    public SubscriberMethod(Method p0, String p1) {
    }
}
