// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.view.layout.PlaceholderModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.view.layout;

import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;

public class PlaceholderModel implements LifecycleModel {
    public AttributeEvent attributeEvent;
    public BindContext bindContext;

    public void onCreate() { }
    public void onDestroy() { }
    public void onPause() { }
    public void onResume() { }
    public void onStop() { }
}
