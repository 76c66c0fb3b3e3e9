// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.core.ViewCreationListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.core;

import android.util.AttributeSet;
import android.view.View;

public class ViewCreationListener {
    public void onViewCreated(View p0, AttributeSet p1) { }
}
