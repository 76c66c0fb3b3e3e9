// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.view.layout.PlaceholderModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.view.layout;

public class PlaceholderModel {
    public Object attributeEvent;
    public Object bindContext;
}
