// Stand-in for the UI kit class TNodeCircularProgress: the round progress view of a TNode page
// while it loads, shown as the platform's indeterminate progress bar.
package com.taobao.tao.flexbox.layoutmanager.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TNodeCircularProgress extends ProgressBar {
    public TNodeCircularProgress(Context context) {
        super(context);
    }

    public TNodeCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
