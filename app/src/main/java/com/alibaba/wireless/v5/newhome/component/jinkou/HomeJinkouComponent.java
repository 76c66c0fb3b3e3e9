package com.alibaba.wireless.v5.newhome.component.jinkou;

import android.content.Context;

import com.alibaba.wireless.v5.roc.component.RocUIComponent;

/**
 * A native component of the home page's component list; it shows the plain component view.
 */
public class HomeJinkouComponent extends RocUIComponent {
    public HomeJinkouComponent(Context context) {
        super(context);
    }
}
