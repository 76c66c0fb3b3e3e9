// Stand-in for the WeApp SDK class com.taobao.weapp.view.StickyScrollView: the scroll view of the sticky container.
package com.taobao.weapp.view;

import android.content.Context;
import android.widget.ScrollView;

public class StickyScrollView extends ScrollView {
    public StickyScrollView(Context context) {
        super(context);
    }
}
