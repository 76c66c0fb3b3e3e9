/*
 * Static helpers that read a view-model field's current value, either by field name or through an
 * attribute's value path, and turn a resource string into an integer id.
 */
package com.alibaba.wireless.mvvm.sync;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;

import com.alibaba.wireless.mvvm.event.AttributeEvent;

public final class SyncValueHelper {

    public static Object resolveValue(String field, IViewModel viewModel) {
        IObserableField ob = viewModel.getValue(field);

        // When the view model returns no field, null comes back instead of an exception.
        return ob == null ? null : ob.get();
    }


    public static Object resolveItemValue(AttributeEvent viewContext, IViewModel viewModel, String attr) {

        IObserableField ob = viewModel.getValue(viewContext.getValueXPath(attr));

        return ob == null ? null : ob.get();
    }

    /**
     * 解析资源
     */
    public static int resolveResourceId(Context context, String value) {

        // Null or empty input gives 0, and so does every unrecognised form.
        if (!TextUtils.isEmpty(value)) {
            // "@layout/item" is looked up as layout "item" in the app's own package; getIdentifier
            // returns 0 when no such layout exists.
            if (value.startsWith("@layout/")) {
                value = value.substring("@layout/".length());
                return context.getResources().getIdentifier(value, "layout", context.getPackageName());
            } else if (value.startsWith("@")) {

                // "@123" yields 123, while a bare "@" or "@abc" yields 0.
                value = value.substring(1);

                if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                    return Integer.valueOf(value);
                }

                return 0;
            } else {

                // Plain digits such as "42" are returned as they are; digit strings beyond the int
                // range make Integer.valueOf throw NumberFormatException.
                if (TextUtils.isDigitsOnly(value)) {
                    return Integer.valueOf(value);
                }

                return 0;
            }
        }

        return 0;
    }



}
