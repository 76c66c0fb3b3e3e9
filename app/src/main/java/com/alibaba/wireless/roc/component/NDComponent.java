/*
 * A RocComponent with no behaviour of its own. Both constructors pass the context, ComponentDO and
 * optional listener straight to RocComponent.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;

import com.alibaba.wireless.roc.model.ComponentDO;

/**
 * Native Dynamic 动态化 组件
 *
 */
public class NDComponent extends RocComponent{

    public NDComponent(Context context, ComponentDO componentDO) {
        super(context, componentDO);
    }

    public NDComponent(Context context, ComponentDO componentDO, IComponentListener listener) {
        super(context, componentDO, listener);
    }

}
