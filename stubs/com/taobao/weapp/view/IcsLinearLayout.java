// Stand-in for the WeApp SDK class com.taobao.weapp.view.IcsLinearLayout: the row that holds the tab views.
package com.taobao.weapp.view;

import android.content.Context;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {
    public IcsLinearLayout(Context context) {
        super(context);
    }
}
