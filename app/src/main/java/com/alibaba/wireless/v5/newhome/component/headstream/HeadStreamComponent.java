package com.alibaba.wireless.v5.newhome.component.headstream;

import android.content.Context;

import com.alibaba.wireless.v5.roc.component.RocUIComponent;

/**
 * A native component of the home page's component list; it shows the plain component view.
 */
public class HeadStreamComponent extends RocUIComponent {
    public HeadStreamComponent(Context context) {
        super(context);
    }
}
