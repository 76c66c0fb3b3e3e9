// Stand-in for the UI kit class TBCircularProgress: only what the app calls.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A circular progress view: a plain indeterminate ProgressBar; its text is kept as the
 * content description.
 */
public class TBCircularProgress extends ProgressBar {
    public TBCircularProgress(Context context) {
        super(context);
    }

    public TBCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressText(String text) {
        setContentDescription(text);
    }
}
