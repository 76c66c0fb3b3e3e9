// Stand-in for the message SDK class com.taobao.message.uikit.widget.percent.PercentLinearLayout (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget.percent;

import android.view.View;
import android.widget.TextView;

public class PercentLinearLayout {
    public void addView(View p0) { }
    public void addView(TextView p0) { }
    public void removeAllViews() { }
}
