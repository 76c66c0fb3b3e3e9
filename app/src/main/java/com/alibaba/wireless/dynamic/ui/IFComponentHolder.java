package com.alibaba.wireless.dynamic.ui;

import com.alibaba.wireless.dynamic.common.Invoker;

/**
 * Knows a component class's property setters: the invoker that sets the property of that name on
 * a component, or null when the class has none.
 */
public interface IFComponentHolder {

    Invoker getPropertyInvoker(String name);
}
