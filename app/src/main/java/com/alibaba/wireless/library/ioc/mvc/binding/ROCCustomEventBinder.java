/*
 * Calls a named one-argument method on a child view by reflection, passing a fixed value, so any
 * public view setter can be driven at bind time. getMethod looks the method up by its exact
 * declared parameter class, not by a subclass of it.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.view.View;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCEventBinding;

import java.lang.reflect.Method;

public class ROCCustomEventBinder implements IROCEventBinding {

    private int viewId;
    private Object paramValue;
    private String methodName;
    private Class<?>  paramClass;

    public ROCCustomEventBinder(int id, String methodName, Class<?> cls,Object paramValue) {
        this.viewId = id;
        this.paramValue = paramValue;
        this.paramClass = cls;
        this.methodName = methodName;
    }

    @Override
    public void bindEvent(View view, ROCController controller, int idx) {
        try {

            View v = view.findViewById(viewId);
            Method method = v.getClass().getMethod(methodName,paramClass);
            method.invoke(v, paramValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
