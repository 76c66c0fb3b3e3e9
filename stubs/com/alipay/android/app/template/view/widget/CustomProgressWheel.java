// Stand-in for the payment SDK view com.alipay.android.app.template.view.widget.CustomProgressWheel (not served):
// a spinning wheel; start() shows it spinning, pause() stops and hides the spin.
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressWheel extends ProgressBar {
    public CustomProgressWheel(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CustomProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void pause() {
        setVisibility(INVISIBLE);
    }
}
