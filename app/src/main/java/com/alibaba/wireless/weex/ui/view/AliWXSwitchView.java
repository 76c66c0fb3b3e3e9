/*
 * Subclass of the Weex switch view that adds no behaviour of its own and only passes the context
 * up.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;

import com.taobao.weex.ui.view.WXSwitchView;

public class AliWXSwitchView extends WXSwitchView {

    public AliWXSwitchView(Context context) {
        super(context);
    }
}
