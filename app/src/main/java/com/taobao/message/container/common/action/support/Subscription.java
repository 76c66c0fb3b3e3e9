/*
 * Pairs a subscriber object with one of its SubscriberMethods, plus an optional Bundle of context
 * parameters. Equality uses the subscriber's identity and the method's equals, and the hash adds
 * the subscriber hash to the method string's hash, so a Subscription can serve as a set or map
 * key.
 */
package com.taobao.message.container.common.action.support;

import android.os.Bundle;

public final class Subscription {
    public final Object subscriber;
    public final SubscriberMethod subscriberMethod;
    public Bundle contextParam;
    /**
     * volatile so that a change made on one thread is seen by other threads that read it; both
     * constructors start it as true.
     */
    volatile boolean active;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        active = true;
    }

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod,Bundle contextParam) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.contextParam = contextParam;
        active = true;
    }



    @Override
    public boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
    }
}
