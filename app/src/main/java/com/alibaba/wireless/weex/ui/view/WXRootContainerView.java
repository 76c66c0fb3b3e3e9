/*
 * A LinearLayout subclass that adds nothing beyond passing the context to its parent.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

public class WXRootContainerView extends LinearLayout {

    public WXRootContainerView(Context context) {
        super(context);
    }

}
