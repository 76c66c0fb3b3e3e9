/*
 * Observer that uses reflection on the subscriber's own declared methods to find one annotated
 * with SubscribeRouteEvent, then invokes that method with each fired event. The lookup runs in the
 * constructor, so a subscriber without a usable method makes construction throw. Each event is
 * posted to the handler and invoked only if the subscriber is still reachable at that point.
 * IllegalAccessException and InvocationTargetException from the call are printed and swallowed.
 */
package com.alibaba.wireless.eventrouter.observer;

import android.util.NoSuchPropertyException;

import com.alibaba.wireless.eventrouter.event.SubscribeRouteEvent;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodObserver extends AbsRouterObserver {

    private Method callbackMethod;

    public MethodObserver(Object subscriber) {
        super(subscriber);
        findOutRouteEventMethod();
    }

    @Override
    synchronized public void fireEvent(final IRouteEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isSubscriberValid()) {
                    return;
                }

                if (callbackMethod != null) {
                    try {
                        callbackMethod.invoke(subscriber.get(), event);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 反射注解SubscribeRouteEventinst对应的方法
     */
    public void findOutRouteEventMethod() {
        // getDeclaredMethods excludes inherited methods, so the annotated method must be declared
        // on the subscriber's concrete class itself.
        Method[] methods = subscriber.get().getClass().getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].isAnnotationPresent(SubscribeRouteEvent.class)) {
                // Priority is read before the parameters are checked; a method that then fails a
                // check throws, so that value is never used.
                this.priority = methods[i].getAnnotation(SubscribeRouteEvent.class).priority();

                Class<?>[] parameterTypes = methods[i].getParameterTypes();
                if (parameterTypes.length != 1) {
                    throw new IllegalArgumentException("SubscribeRouteEvent注解的方法只有一个入参IRouteEvent");
                }

                // Accepts a parameter of type IRouteEvent, a subtype of it, or a supertype such as
                // Object. For example, a String parameter fails both tests and throws.
                if (!IRouteEvent.class.isAssignableFrom(parameterTypes[0])
                        && !parameterTypes[0].isAssignableFrom(IRouteEvent.class)) {
                    throw new IllegalArgumentException("SubscribeRouteEvent 入参为 IRouteEvent");
                }

                callbackMethod = methods[i];
                // Stops at the first annotated method in getDeclaredMethods order; any later
                // annotated methods are ignored.
                break;
            }
        }

        if (callbackMethod == null) {
            throw new NoSuchPropertyException("观察者需要一个注解SubscribeRouteEvent的方法");
        }
    }

    @Override
    synchronized public void checkCompareString() {
        if (this.compareString == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(subscriber.get().getClass().getName());
            if (callbackMethod != null) {
                // Subscriber class name plus method name, such as com.example.Page#onEvent. This
                // makes observers on two instances of the same class compare equal.
                stringBuilder.append('#');
                stringBuilder.append(callbackMethod.getName());
            }
            this.compareString = stringBuilder.toString();
        }
    }
}
