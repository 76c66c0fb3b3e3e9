/*
 * Subclasses RocUIComponent for ComponentData types without adding behavior; its constructor only
 * passes the Context to the parent.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;

import com.alibaba.wireless.roc.data.ComponentData;

public class PopComponent<T extends ComponentData> extends RocUIComponent<T> {


    public PopComponent(Context context) {
        super(context);
    }


}
