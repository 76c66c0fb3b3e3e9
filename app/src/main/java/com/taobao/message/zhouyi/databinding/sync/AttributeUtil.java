/*
 * Resolves attribute values from a ViewModel, either by a direct key or by the xpath an
 * AttributeEvent records for the attribute, and turns layout values into resource ids.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;

public class AttributeUtil {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * Returns the observable field's current value, or null when the ViewModel has no field for
     * the key.
     */
    public static Object getAttrValue(String key, IViewModel viewModel) {
        IObserableField xPathValue = viewModel.getValue(key);
        return xPathValue == null ? null : xPathValue.get();
    }

    public static Object getAttrValue(String key, AttributeEvent attributeEvent, IViewModel viewModel) {
        String xPath = attributeEvent.getValueXPath(key);
        IObserableField xPathValue = viewModel.getValue(xPath);
        return xPathValue == null ? null : xPathValue.get();
    }

    /**
     * An Integer value is used as the id directly. Any other non-null value is cast to String,
     * loses its first eight characters, and the rest is looked up as a layout name in the view's
     * package. A missing value, or a name with no matching resource, gives 0.
     */
    public static int getLayoutId(String key, AttributeEvent attributeEvent, IViewModel viewModel) {
        Object viewLayout = getAttrValue(key, attributeEvent, viewModel);
        if (viewLayout == null) {
            return 0;
        }
        if (viewLayout instanceof Integer) {
            return (Integer) viewLayout;
        } else {
            View view = attributeEvent.getView();
            String layout = ((String) viewLayout).substring(8, ((String) viewLayout).length());

            return view.getContext().
                    getResources().getIdentifier(layout, "layout", view.getContext().getPackageName());
        }
    }

    /**
     * Same eight-character trim and lookup without a ViewModel; viewLayout must be at least eight
     * characters long.
     */
    public static int getLayoutId(String viewLayout, Context context) {
        String layout = viewLayout.substring(8, viewLayout.length());
        return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
    }
}
