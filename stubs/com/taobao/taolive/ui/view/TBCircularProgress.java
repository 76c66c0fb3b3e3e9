// Stand-in for the class com.taobao.taolive.ui.view.TBCircularProgress of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The live room's loading spinner, found in its layout: a plain indeterminate ProgressBar.
package com.taobao.taolive.ui.view;

public class TBCircularProgress extends android.widget.ProgressBar {

    public TBCircularProgress(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
