/*
 * Observer that forwards route events to an IRouteEventCallback. It takes its priority from that
 * callback, and the priority stays at the int default of zero when the callback is null.
 */
package com.alibaba.wireless.eventrouter.observer;

import com.alibaba.wireless.eventrouter.IRouteEventCallback;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;

public class CallbackObserver extends AbsRouterObserver {

    private IRouteEventCallback callback;

    public CallbackObserver(Object subscriber, IRouteEventCallback callback) {
        super(subscriber);
        this.callback = callback;
        if (callback != null) {
            this.priority = callback.getPriority();
        }
    }

    @Override
    public void fireEvent(final IRouteEvent event) {
        // Delivery is posted to the handler, so the subscriber check and the callback's
        // isValidEvent filter both run when the runnable executes, not when fireEvent is called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isSubscriberValid()) {
                    return;
                }
                if (callback != null && callback.isValidEvent(event)) {
                    callback.onFireEvent(event);
                }
            }
        });
    }

    @Override
    public void checkCompareString() {
        if (this.compareString == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(subscriber.get().getClass().getName());
            if (callback != null) {
                stringBuilder.append('(');
                // Adding the callback's simple name and hash code keeps two callbacks on the same
                // subscriber class apart, giving a string such as com.example.Page(Cb12345).
                stringBuilder.append(callback.getClass().getSimpleName() + callback.hashCode());
            }
            this.compareString = stringBuilder.toString();
        }
    }
}
