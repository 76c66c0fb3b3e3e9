/*
 * Attaches a touch listener to the child view found by id and lets the IROCListener decide each
 * event. Its boolean result goes back to Android: true consumes the touch, and false lets the
 * view's own handling proceed.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCEventBinding;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;

public class ROCTouchEventBinder implements IROCEventBinding {

    private final int id;
    private final IROCListener listener;

    public ROCTouchEventBinder(int id, IROCListener listener) {
        super();
        this.id = id;
        this.listener = listener;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindEvent(View context, final ROCController controller, final int idx) {
        View v = context.findViewById(id);
        // Precondition: id must name a view inside context, because the lookup result is used
        // directly.
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return listener.onPropertyListener(id, controller, v, idx, event);
            }
        });
    }

}
