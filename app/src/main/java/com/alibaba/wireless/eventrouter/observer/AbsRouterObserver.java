/*
 * Base for observers that hand route events to a subscriber, which is held only through a weak
 * reference so the observer does not keep it alive. Subclasses implement fireEvent and fill
 * compareString lazily through checkCompareString. equals calls that hook on both sides before
 * comparing the strings, so two separate observer objects are equal when their identity strings
 * match.
 */
package com.alibaba.wireless.eventrouter.observer;

import android.os.Handler;

import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;

abstract public class AbsRouterObserver {

    /**
     * Cleared once the subscriber is garbage collected; every check below treats a null reference
     * or a cleared one as no subscriber.
     */
    protected WeakReference<Object> subscriber;
    protected Handler handler;
    protected int priority;
    /**
     * 用于equals比较的标识
     */
    protected String compareString;

    public AbsRouterObserver(Object subscriber) {
        this.subscriber = new WeakReference<>(subscriber);
        handler = Handler_.getInstance();
    }

    /**
     * 触发事件
     *
     * @param event
     */
    abstract public void fireEvent(IRouteEvent event);

    public int getPriority() {
        return priority;
    }

    /**
     * 获得接收消息的实例是否有效
     *
     * @return
     */
    public boolean isSubscriberValid() {
        return subscriber != null && !(subscriber.get() == null);
    }

    /**
     * 是否与制定实例相同
     *
     * @param subscriber
     * @return
     */
    public boolean isSubscriberMatch(Object subscriber) {
        // Compares by identity, not equals, and returns false whenever either side is null or the
        // subscriber has been collected.
        return this.subscriber == null || this.subscriber.get() == null || subscriber == null ? false : this.subscriber.get() == subscriber;
    }

    /**
     * 是否是制定类型实例
     *
     * @param subscriberClass
     * @return
     */
    public boolean isClassMatch(Class<?> subscriberClass) {
        // Matches the exact runtime class only, so an instance of a subclass of subscriberClass
        // does not match.
        return this.subscriber == null || this.subscriber.get() == null || subscriberClass == null ? false : this.subscriber.get().getClass() == subscriberClass;
    }

    abstract public void checkCompareString();

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof AbsRouterObserver) {
            // Both identity strings are built on demand here, because subclasses fill
            // compareString only when checkCompareString runs.
            checkCompareString();
            ((AbsRouterObserver) object).checkCompareString();
            String obString = ((AbsRouterObserver) object).compareString;
            return compareString.equals(obString);
        }
        return false;
    }
}
