/*
 * Builds IROCEventBinding instances. One overload wraps a reflective method call in
 * ROCCustomEventBinder. The other maps a ROCBindContext.EVENT value to the binder that registers
 * the matching Android listener. A created binder only stores its arguments; listeners are
 * attached later, when bindEvent is called on it.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.core.IROCEventBinding;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;

public class ROCEventBindingFactory {

    public IROCEventBinding create(int id, String methodName, Class<?> cls,Object paramValue) {
        IROCEventBinding eventBinding = null;
        try {
            eventBinding = new ROCCustomEventBinder(id,methodName,cls,paramValue);
        } catch (Exception e) {
            e.printStackTrace();
            // A construction failure is rethrown as UnsupportedOperationException, the same type
            // the event overload throws for an unknown event.
            throw new UnsupportedOperationException("binding throw Exception ");
        }

        return eventBinding;
    }

    public IROCEventBinding create(ROCBindContext.EVENT event, int id, IROCListener listener) {
        IROCEventBinding eventBinding = null;
        if (ROCBindContext.EVENT.CLICK == event) {
            eventBinding = new ROCClickEventBinder(id, listener);
        } else if (ROCBindContext.EVENT.TOUCH == event) {
            eventBinding = new ROCTouchEventBinder(id, listener);
        } else if (ROCBindContext.EVENT.ITEM_CLICK == event) {
            eventBinding = new ROCItemClickEventBinder(id, listener);
        } else if (ROCBindContext.EVENT.ITEM_LONG_CLICK == event) {
            eventBinding = new ROCItemLongClickEventBinder(id,listener);
        } else if(ROCBindContext.EVENT.ONSCROLL_CHANGE == event) {
            eventBinding = new OnScrollEventBinder(id,listener);
        } else {
            // Event kinds without a binder fail at build time instead of returning null.
            throw new UnsupportedOperationException("no binding for property " + event);
        }
        return eventBinding;
    }

}
