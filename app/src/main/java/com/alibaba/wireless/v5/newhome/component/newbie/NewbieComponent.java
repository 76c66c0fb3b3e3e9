package com.alibaba.wireless.v5.newhome.component.newbie;

import android.content.Context;

import com.alibaba.wireless.v5.roc.component.RocUIComponent;

/**
 * A native component of the home page's component list; it shows the plain component view.
 */
public class NewbieComponent extends RocUIComponent {
    public NewbieComponent(Context context) {
        super(context);
    }
}
