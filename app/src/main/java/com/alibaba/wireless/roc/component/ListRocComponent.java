package com.alibaba.wireless.roc.component;

import android.content.Context;

import com.alibaba.wireless.roc.model.ComponentDO;

/**
 * Adds no behaviour of its own; it only passes its constructor arguments to RocComponent.
 */
public class ListRocComponent extends RocComponent {
    public ListRocComponent(Context context, ComponentDO data) {
        super(context, data);
    }

    public ListRocComponent(Context context, ComponentDO data, IComponentListener listener) {
        super(context, data, listener);
    }
}
