/*
 * Forwards touches on a bound view to the view model's event bus as TouchEvents, adding the list
 * position when the binding sits in a list row. Every MotionEvent posts its own event, so a tap
 * normally posts at least once for the down and once for the up, and the MotionEvent itself is not
 * carried in the event.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.mvvm.support.BindContext;
import bindview.TouchEvent;

public final class TouchListener implements View.OnTouchListener {

    public final BindContext bindContext;
    public final String eventName;

    public TouchListener(BindContext bindContext, String eventName) {
        this.bindContext = bindContext;
        this.eventName = eventName;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        TouchEvent pageEvent = null;
        if (bindContext.position == null) {
            pageEvent = new TouchEvent(view, eventName, bindContext.iViewModel);
        } else {
            pageEvent = new TouchEvent(view, eventName, bindContext.iViewModel, bindContext.position.get());
        }
        bindContext.iViewModel.getEventBus().post(pageEvent);
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent, and with it
        // click handling, still runs.
        return false;
    }
}
