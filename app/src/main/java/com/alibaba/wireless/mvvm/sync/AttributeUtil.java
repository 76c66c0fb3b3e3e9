/*
 * Reads bound values out of a view model by path and turns layout expressions into Android layout
 * resource ids. The event-based getLayoutId resolves the attribute's value and uses an Integer as
 * it is. It passes any other value, as a String, to the expression overload. Every path that
 * cannot resolve an id returns 0.
 */
package com.alibaba.wireless.mvvm.sync;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.AttributeEvent;

/**
 * 属性工具
 *
 */
public class AttributeUtil {

    private static String LAYOUT_KEY = "@layout/";

    /**
     * 根据xpath获取当前属性值
     */
    public static Object getAttrValue(String xpath, IViewModel viewModel) {
        // A path with no field yields null rather than an exception, so callers must handle null.
        IObserableField field = viewModel.getValue(xpath);

        return field == null ? null : field.get();
    }

    /**
     * 获取属性数据
     *
     * @param attr      属性名
     * @param viewModel 数据
     */
    public static Object getAttrValue(String attr, AttributeEvent attributeEvent, IViewModel viewModel) {
        IObserableField field = viewModel.getValue(attributeEvent.getValueXPath(attr));
        return field == null ? null : field.get();
    }

    /**
     * 获取复合布局模板的布局id
     */
    public static int getLayoutId(String attr, AttributeEvent attributeEvent, IViewModel viewModel) {
        Object value = getAttrValue(attr, attributeEvent, viewModel);
        if (value == null) {
            return 0;
        }
        // Any non-null value that is not an Integer is cast to String and parsed as a layout
        // expression.
        if (value instanceof Integer) {
            return (Integer)value;
        } else {
            View v = attributeEvent.getView();
            return getLayoutId((String) value, v.getContext());
        }
    }

    /**
     * 通过布局位置的表达式获取实际的布局id
     */
    public static int getLayoutId(String layoutIdExpress, Context viewContext) {
        if (!TextUtils.isEmpty(layoutIdExpress)) {
            // Three forms are accepted: "@layout/item_row" is looked up by name as a layout in the
            // view's package, giving 0 if no such resource exists; "@123" and "123" are parsed as
            // decimal ids.
            if (layoutIdExpress.startsWith(LAYOUT_KEY)) {
                // 获得Layout Id
                String layoutName = layoutIdExpress.substring(LAYOUT_KEY.length());
                return viewContext.getResources().getIdentifier(layoutName, "layout", viewContext.getPackageName());
            } else if (layoutIdExpress.startsWith("@")) {
                String lid = layoutIdExpress.substring(1);
                // "@" alone or "@abc" fails this check and falls through to 0.
                if (!TextUtils.isEmpty(lid) && TextUtils.isDigitsOnly(lid)) {
                    return Integer.valueOf(lid);
                }
            } else if (TextUtils.isDigitsOnly(layoutIdExpress)) {
                return Integer.valueOf(layoutIdExpress);
            }
        }
        return 0;
    }
}
