// Stand-in for the message SDK class com.taobao.message.container.common.action.meta.SimpleSubscriberInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.action.meta;

public class SimpleSubscriberInfo implements SubscriberInfo {
    public SimpleSubscriberInfo() {
    }
    public SimpleSubscriberInfo(Class p0, Object p1) {
    }
    private Class mSubscriberClass;
    private Object mSubscriberMethods;
    public Class getSubscriberClass() { return mSubscriberClass; }
    public Object getSubscriberMethods() { return mSubscriberMethods; }
}
