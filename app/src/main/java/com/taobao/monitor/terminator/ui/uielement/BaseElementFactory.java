/*
 * Turns a View into the BaseInfo shared by all element types: the class simple name as type id,
 * the absolute position in its root view, the size, and a background color.
 */
package com.taobao.monitor.terminator.ui.uielement;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.taobao.monitor.terminator.utils.ViewUtils;

public class BaseElementFactory {

    /**
     * Non-solid backgrounds take the next palette color in turn. colorIndex is static and shared
     * by all calls, so the third such view gets 0x99B22222 and the count carries over into later
     * snapshots.
     */
    private static int colors[] = {0x99FF6EB4, 0x99FFE4E1, 0x99B22222, 0x998A8A8A, 0x997A378B};
    private static int colorIndex = 0;

    /**
     * create base info for ui element
     *
     * @param view target
     * @return element base info
     */
    public static BaseElement.BaseInfo createBaseInfo(View view) {
        if (view == null) {
            throw new IllegalArgumentException();
        }

        BaseElement.Builder builder = new BaseElement.Builder();

        // Index 0 is used as left and index 1 as top.
        int[] location = ViewUtils.getAbsLocationInWindow(view, view.getRootView());

        builder.setTypeId(view.getClass().getSimpleName());
        builder.setTop(location[1]);
        builder.setLeft(location[0]);
        builder.setWidth(view.getWidth());
        builder.setHeight(view.getHeight());

        if (view.getBackground() instanceof ColorDrawable) {
            builder.setBackground(((ColorDrawable) (view.getBackground())).getColor());
        } else if (view.getBackground() != null) {

            // 非纯色背景依次使用预设颜色
            builder.setBackground(colors[(colorIndex++) % colors.length]);
        } else {
            // A view with no background is recorded as opaque white.
            builder.setBackground(0xffffffff);
        }


        return builder.build();
    }


}
