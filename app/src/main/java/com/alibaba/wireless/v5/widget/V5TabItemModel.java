/*
 * Holds a tab's title together with the view shown as its content; both fields are public and
 * mutable.
 */
package com.alibaba.wireless.v5.widget;

import com.alibaba.wireless.library.omni.BaseView;

public class V5TabItemModel {
    public String title;
    public BaseView contentView;

    public V5TabItemModel(String title, BaseView contentView) {
        this.title = title;
        this.contentView = contentView;
    }


}
