/*
 * Collects event bindings and attaches them all to a view tree for one row. The shared event
 * binding factory creates each binding, either for a standard EVENT type with a listener, or for a
 * named custom method with a parameter type and an argument.
 */
package com.alibaba.wireless.library.ioc.mvc.binder;

import android.view.View;

import com.alibaba.wireless.library.ioc.ROCBindContext.EVENT;
import com.alibaba.wireless.library.ioc.mvc.ROCBuilder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCEventBinding;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;

import java.util.ArrayList;
import java.util.List;

public class EventBinder {

    private List<IROCEventBinding> mEventBindings = new ArrayList<IROCEventBinding>();

    public EventBinder bind(int id, EVENT type, IROCListener listener) {
        IROCEventBinding eventBinding = ROCBuilder.instance().getEventBindingFactory().create(type, id, listener);
        mEventBindings.add(eventBinding);
        return this;
    }

    public EventBinder bindCustomerEvent(int id, String method, Class<?> paramsType,
            Object arguments) {
        IROCEventBinding eventBinding = ROCBuilder.instance().getEventBindingFactory().create(id, method, paramsType, arguments);
        mEventBindings.add(eventBinding);
        return this;
    }

    /**
     * rowIndex is -1 for a non-list inflation (inflateAndPerformBinding) and the adapter position
     * for list rows, so listeners can tell rows apart.
     */
    public void bindEvents(View root, ROCController binder,int rowIndex) {
        for (IROCEventBinding binding : mEventBindings) {
            binding.bindEvent(root, binder,rowIndex);
        }
    }

    public void release() {
        // The list is nulled, so release must come last and at most once.
        mEventBindings.clear();
        mEventBindings = null;
    }

}
