// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.common.view.ListViewNest (outside code, not in the tree):
// a ListView laid out inside another scrolling view, so it measures all its rows instead of scrolling.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewNest extends ListView {
    public ListViewNest(Context context) {
        super(context);
    }

    public ListViewNest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewNest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
