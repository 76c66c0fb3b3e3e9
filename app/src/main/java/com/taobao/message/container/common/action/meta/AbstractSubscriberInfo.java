/*
 * Resolves subscriber methods by reflection on one fixed subscriber class, for concrete
 * SubscriberInfo subclasses. Each lookup finds a method taking exactly one ActionParam and pairs
 * it with a thread-mode string; the one-argument form passes "posting".
 */
package com.taobao.message.container.common.action.meta;

import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.SubscriberMethod;

import java.lang.reflect.Method;

public abstract class AbstractSubscriberInfo implements SubscriberInfo {

    private final Class subscriberClass;

    public AbstractSubscriberInfo(Class subscriberClass) {
        this.subscriberClass = subscriberClass;
    }

    public SubscriberMethod createSubscriberMethod(String methodName){
        return createSubscriberMethod(methodName, "posting");
    }

    /**
     * getDeclaredMethod only finds methods declared on this class itself, not inherited ones; a
     * missing method becomes an unchecked RuntimeException that wraps the NoSuchMethodException.
     */
    public SubscriberMethod createSubscriberMethod(String methodName, String threadMode) {
        try {
            Method method = subscriberClass.getDeclaredMethod(methodName, ActionParam.class);
            return new SubscriberMethod(method, threadMode);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not find subscriber method in " + subscriberClass +
                    ". Maybe a missing ProGuard rule?", e);
        }
    }

    @Override
    public Class getSubscriberClass() {
        return subscriberClass;
    }
}
