// Stand-in for the class com.taobao.taolive.ui.view.PassEventRelativeLayout of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// A RelativeLayout of the live room's layout; the back view set is kept.
package com.taobao.taolive.ui.view;

public class PassEventRelativeLayout extends android.widget.RelativeLayout {
    private android.view.View backView;

    public PassEventRelativeLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackView(android.view.View p0) {
        backView = p0;
    }
}
