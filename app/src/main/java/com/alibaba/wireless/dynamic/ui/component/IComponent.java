package com.alibaba.wireless.dynamic.ui.component;

import android.view.View;

/**
 * A rendered node of a dynamic template: its host view, and how it takes the styles, attributes
 * and extra data of a node.
 */
public interface IComponent<T extends View> {

    T getHostView();

    void bindData(WXComponent component);

    void updateStyle(WXComponent component);

    void updateAttrs(WXComponent component);

    void updateExtra(Object extra);
}
